/*
 * Chooses the version-directory prefix and the shard subdirectory in which a cache key lives.
 */
package com.facebook.ui.media.cache;

import java.io.File;

public interface DirectorySelector {

  String getPrefix();

  File getChildDirectory(File parent, CacheKey fileToHash);
}
