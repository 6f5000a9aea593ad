/*
 * Walks a list of files and wraps each one in a FileCacheEntry bound to the owner's cache.
 * remove() is routed back to the owner, so eviction and its stats bookkeeping happen there.
 */
package com.facebook.ui.media.cache;

import java.io.File;
import java.util.Iterator;

final class CacheEntryIterator implements Iterator<CacheEntry> {
    final DiskStorageEvictor owner;
    final Iterator<File> fileIterator;
    private CacheEntry currentEntry;

    CacheEntryIterator(DiskStorageEvictor owner, Iterator<File> fileIterator) {
      this.owner = owner;
      this.fileIterator = fileIterator;
    }

    @Override
    public final boolean hasNext() {
      return fileIterator.hasNext();
    }

    @Override
    public final CacheEntry next() {
      this.currentEntry = new FileCacheEntry(owner.cache, fileIterator.next());
      return this.currentEntry;
    }

    @Override
    public final void remove() {
      if (currentEntry == null) {
        throw new IllegalStateException(
            "Can't call remove() without calling next() first");
      }
      // The result of removeEntry (bytes freed, 0 or -1) is dropped here.
      owner.removeEntry(currentEntry);
    }
  }
