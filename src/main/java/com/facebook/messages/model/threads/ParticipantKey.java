/*
 * Value key pairing an optional thread name with a participant's UserIdentifierKey, with equals
 * and hashCode over both fields so it can key hash-based collections.
 */
package com.facebook.messages.model.threads;

import com.facebook.user.model.UserIdentifierKey;

public final class ParticipantKey
{
    private final String threadName;
    private final UserIdentifierKey participantKey;

    ParticipantKey(String threadName, UserIdentifierKey participantKey)
    {
        this.threadName = threadName;
        this.participantKey = participantKey;
    }

    /**
     * The thread name is null here, so the key equals only other keys that also have no thread
     * name and an equal participant key.
     */
    public static ParticipantKey fromParticipantKey(UserIdentifierKey participantKey)
    {
        return new ParticipantKey(null, participantKey);
    }

    /**
     * Equal only when the other object has exactly this class and both fields match, two nulls
     * counting as a match; the return true below is the one path that reports matching fields.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean equal;
        if (this != obj)
        {
            if (obj != null && getClass() == obj.getClass())
            {
                ParticipantKey other = (ParticipantKey)obj;
                if (threadName != null ? !threadName.equals(other.threadName) : other.threadName != null)
                {
                    equal = false;
                } else
                {
                    equal = false;
                    if (participantKey != null ? participantKey.equals(other.participantKey) : other.participantKey == null)
                    {
                        return true;
                    }
                }
            } else
            {
                return false;
            }
        } else
        {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode()
    {
        int threadNameHash;
        if (threadName != null)
        {
            threadNameHash = threadName.hashCode();
        } else
        {
            threadNameHash = 0;
        }
        if (participantKey != null)
        {
            // Example: threadName "a" (hash 97) and a participant key with hash 5 give 97 * 31 + 5
            // = 3012; a null field adds 0.
            return participantKey.hashCode() + threadNameHash * 31;
        } else
        {
            return threadNameHash * 31;
        }
    }

    public final String getThreadName()
    {
        return threadName;
    }

    public final UserIdentifierKey getParticipantKey()
    {
        return participantKey;
    }
}
