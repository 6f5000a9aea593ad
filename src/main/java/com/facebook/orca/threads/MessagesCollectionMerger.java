package com.facebook.orca.threads;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.messages.model.threads.Message;
import com.facebook.user.model.User;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.google.common.base.Objects;

import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class MessagesCollectionMerger {
  private static MessagesCollectionMerger _FACTORY_INSTANCE;
  private static final Class<?> logTag = MessagesCollectionMerger.class; 
    
  private final Provider<User> loggedInUserProvider;

  private static MessagesCollectionMerger createFromInjector(InjectorApi injector) {
    return new MessagesCollectionMerger(injector.getProvider(User.class,
        LoggedInUser.class));
  }
   
  public static MessagesCollectionMerger getInstance(
      InjectorApi injector) {
    // Lazy creation guarded by the class lock, so concurrent callers get one shared instance.
    synchronized (MessagesCollectionMerger.class) {
      if (_FACTORY_INSTANCE == null) {
        // The instance is built inside the Singleton scope and base context against the
        // application injector, not the caller's context. The finally blocks undo both in reverse
        // order even if creation throws.
        InjectionScopeStack scope = InjectionScopeStack.getInstance();
        scope.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            _FACTORY_INSTANCE = createFromInjector(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scope.exitScope(Singleton.class);
        }
      }
    }
    return _FACTORY_INSTANCE;
  }
  
  @Inject
  public MessagesCollectionMerger(@LoggedInUser Provider<User> loggedInUserProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
  }
  
  /**
   * Merge two MessageCollections which should have the same thread id.
   * This will avoid duplicates
   */
  public MessagesCollection merge(MessagesCollection newCollection,
      MessagesCollection oldCollection) {
    return mergeInternal(newCollection, oldCollection, false);
  }
  
  /**
   * Merge two MessageCollections which should have the same thread id.
   * This will avoid duplicates. If the newest message of newCollection is not
   * found in oldCollection, newCollection is returned as is.
   */
  public MessagesCollection mergeKeepingOld(MessagesCollection newCollection,
      MessagesCollection oldCollection) {
    return mergeInternal(newCollection, oldCollection, true);
  }
  
  /**
   * Merge two MessageCollections which should have the same thread id.
   * NOTE this will avoid duplicates. Two messages count as the same if their
   * ids match, or if both have an offline threading id and those match.
   */
  private MessagesCollection mergeInternal(MessagesCollection newCollection,
      MessagesCollection oldCollection, boolean keepOldMessageId) {
    DebugLog.log(logTag, 
      "MERGE: %d new, %d old", newCollection.getMessageCount(), oldCollection.getMessageCount());
    // Null thread ids on both sides count as equal here.
    if (!Objects.equal(newCollection.getThreadId(), oldCollection.getThreadId())) {
      throw new IllegalArgumentException(
          "Message Collections with different thread ids");
    }
    // If either side is empty the other is returned unchanged. When both are empty, newCollection
    // is returned.
    if (newCollection.isEmpty() || oldCollection.isEmpty()) {
      return oldCollection.isEmpty()
          ? newCollection : oldCollection;
    }
    // Identical ids with no previews mean oldCollection can be returned without building a new
    // one.
    if (!hasDifferences(newCollection, oldCollection)) {
      return oldCollection;
    }
    
    // latest message from newer
    Message latestInNewer = newCollection.getNewestMessage();
    // newIndex holds every new message. oldIndex holds only the old messages up to and including
    // the match for latestInNewer.
    MessageIndex newIndex = new MessageIndex();
    MessageIndex oldIndex = new MessageIndex();
    for (Message msg : newCollection.getMessages()) {
      newIndex.addMessage(msg);
    }
    
    boolean sentNewToOld = false;
    for (Message msg : oldCollection.getMessages()) {
      oldIndex.addMessage(msg);
      if (isSameMessage(msg, latestInNewer)) {
        sentNewToOld = true;
        break;
      }
    }
    // if we haven't found a match to the new message in our old message list,
    // let's get out when keeping the old messages
    if (!sentNewToOld) {
      // mergeKeepingOld gives up and returns newCollection when the collections do not overlap at
      // its newest message. merge carries on.
      if (keepOldMessageId) {
        return newCollection;
      }
    }
    
    // sidx walks newCollection and is bounded by dsize, while didx walks oldCollection and is
    // bounded by ssize.
    int didx = 0;
    int sidx = 0;
    int dsize = newCollection.getMessageCount();
    int ssize = oldCollection.getMessageCount();
    Builder<Message> merged = ImmutableList.builder();
    // Records every message already added, so no message enters the result twice.
    MessageIndex mergeIdx = new MessageIndex();
    
    while ((sidx < dsize) && (didx < ssize)) {
      Message src = newCollection.getMessageAt(sidx);
      Message dst = oldCollection.getMessageAt(didx);
      if (mergeIdx.hasMessage(src)) {
        sidx++;
        continue;
      }
      if (mergeIdx.hasMessage(dst)) {
        didx++;
        continue;
      }
      // skip duplicates 
      if (isSameMessage(src, dst)) {
        // add the newer msg unless the old one should replace it
        if (isReplacementFor(dst, src)) {
          // Example: an old final copy paired with a new preview keeps the old copy.
          merged.add(dst);
        } else {
          merged.add(src);
        }
        sidx++;
        didx++;
      } else {
        // new message
        if (oldIndex.hasMessage(src)) {
          Message msg = oldIndex.findMessage(src);
          // src is also in the old collection: take it here if it is newer than its
          // old copy or replaces it; otherwise add the old messages up to its match
          if ((src.getTimestampMs() > msg.getTimestampMs()) || (!src.isPreview() && msg.isPreview())) {
            merged.add(src);
            mergeIdx.addMessage(src);
            // The old copy is dropped from oldIndex once the newer copy has been taken.
            oldIndex.removeMessage(msg);
            sidx++;
          } else {
            // Copies old messages in order until the match for src is reached. Old messages that
            // newCollection also holds are skipped, unless they replace src as a preview, because
            // the new side supplies them.
            while (!isSameMessage(src, dst) && (didx < ssize)) {
              dst = oldCollection.getMessageAt(didx);
              if (newIndex.hasMessage(dst) && !isReplacementFor(dst, src)) {
                oldIndex.removeMessage(dst);
                didx++;
              } else if (mergeIdx.hasMessage(dst)) {
                oldIndex.removeMessage(dst);
                didx++;
              } else {
                merged.add(dst);
                mergeIdx.addMessage(dst);
                didx++;
              }
            }
          }
        } else {
          // src does not appear in oldIndex, so it is added directly.
          merged.add(src);
          mergeIdx.addMessage(src);
          sidx++;
        }
      }
    }
    
    // add the remaining old messages, then the remaining new ones, that are not merged yet
    addUnmerged(oldCollection, didx, merged, mergeIdx);
    addUnmerged(newCollection, sidx, merged, mergeIdx);
    // Metadata comes from oldCollection. Both inputs and keepOldMessageId are handed to the
    // constructor with the merged list.
    User user = loggedInUserProvider.get();
    return new MessagesCollection(newCollection.getThreadId(), merged.build(), 
        oldCollection.getMetadata(), newCollection, oldCollection, keepOldMessageId, user);  
  }
  
  private static void addUnmerged(MessagesCollection collection, int from, Builder<Message> merged,
      MessageIndex mergeIdx) {
    for (int i = from; i < collection.getMessageCount(); i++) {
      Message message = collection.getMessageAt(i);
      if (!mergeIdx.hasMessage(message)) {
        merged.add(message);
        mergeIdx.addMessage(message);
      }
    }
  }

  private static boolean hasDifferences(MessagesCollection a,
      MessagesCollection b) {
    Iterator<Message> ia = a.getMessages().iterator();
    Iterator<Message> ib = b.getMessages().iterator();
    // Compares position by position only up to the shorter length.
    while (ia.hasNext() && ib.hasNext()) {
      Message as = ia.next();
      Message bs = ib.next();
      // a preview on either side, or differing ids, counts as a difference
      if ((as.isPreview() || bs.isPreview()) || !Objects.equal(as.getMessageId(), bs.getMessageId())) {
        return true;
      }
    }
    // if a is bigger than b
    return ia.hasNext();
  }
  
  private static boolean isSameMessage(Message a, Message b) {
    // Equal ids match, including two null ids. Offline threading ids count only when both messages
    // have one.
    return Objects.equal(a.getMessageId(), b.getMessageId()) ||
        (a.hasOfflineThreadingId() && b.hasOfflineThreadingId()
            && Objects.equal(a.getOfflineThreadingId(), b.getOfflineThreadingId()));
  }
  
  /**
   * A message that is not a preview replaces a preview of it
   */
  private static boolean isReplacementFor(Message shouldReplace, Message replaceWith) {
    return !shouldReplace.isPreview() && replaceWith.isPreview();
  }
  
  /**
   * Check to see if the src collection is covered by the dstCollection
   */
  public static boolean isCollectionCovered(MessagesCollection src, MessagesCollection dst) {
    // An empty side on either end always counts as covered.
    if (src.isEmpty() && dst.isEmpty()) {
      // both empty?  consider them covered
      return true;
    } else if (src.isEmpty()) {
      return true;
    } else if (dst.isEmpty()) {
      return true;
    }
    // else, look for overlap
    Message check = src.getNewestMessage();
    // Otherwise covered only if dst holds the id of src's newest message. Offline threading ids
    // are not consulted here.
    for (Message dstMsg : dst.getMessages()) {
      if (Objects.equal(dstMsg.getMessageId(), check.getMessageId())) {
        return true;
      }
    }
    return false;
  }
}
