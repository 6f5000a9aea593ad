/*
 * Immutable, parcelable page of thread summaries with a flag saying whether the page reaches the
 * folder's oldest thread. The list is stored as given by the public constructor and rebuilt as an
 * ImmutableList when read from a Parcel, in the order writeToParcel writes it.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

/** A page of thread summaries, and whether it reaches the folder's oldest thread. */
@Immutable
public final class ThreadsCollection implements Parcelable {
  public static final Parcelable.Creator<ThreadsCollection> CREATOR = new ThreadsCollectionCreator();

  private final ImmutableList<ThreadSummary> threads;
  private final boolean includesLastThread;

  public ThreadsCollection(ImmutableList<ThreadSummary> threads, boolean includesLastThread) {
    this.threads = threads;
    this.includesLastThread = includesLastThread;
  }

  ThreadsCollection(Parcel parcel) {
    // Summaries come first, then the flag as an int where any nonzero value reads as true.
    this.threads = ImmutableList.copyOf(parcel.createTypedArrayList(ThreadSummary.CREATOR));
    this.includesLastThread = parcel.readInt() != 0;
  }

  public ImmutableList<ThreadSummary> getThreads() {
    return threads;
  }

  public boolean includesLastThread() {
    return includesLastThread;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeTypedList(threads);
    parcel.writeInt(includesLastThread ? 1 : 0);
  }
}
