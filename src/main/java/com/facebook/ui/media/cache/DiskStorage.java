package com.facebook.ui.media.cache;

import java.io.IOException;

/** A disk store that runs cache operations one at a time against its files. */
public interface DiskStorage<KeyT extends MediaCacheKey> {

  <T> T runOperation(CacheOperation<KeyT, T> operation) throws IOException;
}
