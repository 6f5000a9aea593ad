/*
 * Builds a resource cache rooted at a given directory; SwitchingFileCache calls it each time its
 * cache directory changes to a non-null one.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.resource.BinaryResource;

import java.io.File;

public interface ResourceCacheFactory
    <KeyT extends MediaCacheKey, Resource extends BinaryResource> {

  ResourceCache<KeyT, Resource> createCache(File rootDir);
}
