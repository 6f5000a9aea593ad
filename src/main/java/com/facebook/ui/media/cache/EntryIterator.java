/*
 * Turns an iterator of content files into cache entries. next() wraps each file in a new
 * DiskFileEntry, and remove() deletes the last returned entry through the storage.
 */
package com.facebook.ui.media.cache;

import java.io.File;
import java.util.Iterator;

final class EntryIterator implements Iterator<CacheEntry> {
  final DiskStorageInternal storage;
  /**
   * A raw iterator whose elements are cast to File in nextEntry, so any other element type throws
   * ClassCastException.
   */
  final Iterator fileIterator;
  private CacheEntry currentEntry;

  EntryIterator(DiskStorageInternal storage, Iterator fileIterator) {
    this.storage = storage;
    this.fileIterator = fileIterator;
  }

  @Override
  public final CacheEntry next() {
    return nextEntry();
  }

  @Override
  public final boolean hasNext() {
    return fileIterator.hasNext();
  }

  private CacheEntry nextEntry() {
    currentEntry = new DiskFileEntry(storage.owner, (File) fileIterator.next());
    return currentEntry;
  }

  @Override
  public final void remove() {
    if (currentEntry == null) {
      // Calling remove before next throws. Afterwards currentEntry stays set, so each call passes
      // that same entry to removeEntry.
      throw new IllegalStateException("Can't call remove() without calling next() first");
    }
    storage.removeEntry(currentEntry);
  }
}
