/*
 * Android Parcelable.Creator for ThreadViewSpec: createFromParcel reads a spec through the
 * ThreadViewSpec(Parcel, byte) constructor and runs a validity check on it, and newArray returns a
 * typed, null-filled array.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadViewSpecCreator
    implements Parcelable.Creator
{

    private static ThreadViewSpec[] newThreadViewSpecArray(int size)
    {
        return new ThreadViewSpec[size];
    }

    /**
     * A spec that fails isValid after unparceling is replaced with EMPTY rather than returned to
     * the caller.
     */
    private static ThreadViewSpec readThreadViewSpec(Parcel parcel)
    {
        ThreadViewSpec threadviewspec = new ThreadViewSpec(parcel, (byte) 0);
        if (!threadviewspec.isValid())
        {
            threadviewspec = ThreadViewSpec.EMPTY;
        }
        return threadviewspec;
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readThreadViewSpec(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return newThreadViewSpecArray(size);
    }

}
