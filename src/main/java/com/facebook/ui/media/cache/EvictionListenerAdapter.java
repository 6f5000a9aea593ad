/*
 * Forwards eviction callbacks into the owner's stats: freed byte counts go to contentStats, and
 * files that failed to delete go to lruStats.
 */
package com.facebook.ui.media.cache;

import java.io.File;

final class EvictionListenerAdapter implements CacheEvictionListener {

  final DiskStorageEvictor owner;
  
  EvictionListenerAdapter(DiskStorageEvictor owner) {
    this.owner = owner;
  }

  @Override
  public final void onBytesEvicted(long size) {
    owner.contentStats.recordSize(size);
  }

  @Override
  public final void onFileEvicted(File lruFile) {
    owner.lruStats.recordFile(lruFile);
  }
  
}
