package com.facebook.ui.media.cache;

import java.io.IOException;

/** One unit of work on a disk store, run while the store is locked. */
public interface CacheOperation<KeyT extends MediaCacheKey, T> {

  T execute(DiskStorageOperations operations) throws IOException;
}
