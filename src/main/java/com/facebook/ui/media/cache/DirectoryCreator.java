package com.facebook.ui.media.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class DirectoryCreator implements CacheDirectorySupplier {

  private static final Class<?> TAG = DirectoryCreator.class;
  private final Context context;
  private final String directoryName;
  private File cachedDirectory;
  private final CacheErrorReporter errorReporter;

  /**
   * Creates a new CacheDirectorySupplier to provide a directory where a cache can
   * store its data.
   * @param context App context
   * @param directoryName Directory name to use under the application cache dir
   * @param errorReporter Reports any problems that arise trying to get the directory for caching.
   */
  public DirectoryCreator(
      Context context,
      String directoryName,
      CacheErrorReporter errorReporter) {
    this.context = context;
    this.directoryName = directoryName;
    this.errorReporter = errorReporter;
  }

  /**
   * Reuses the cached directory while it still exists, otherwise rebuilds it under the app cache
   * dir. Returns null after reporting if a non-directory file at that path can't be deleted or
   * mkdirs fails. A null result is not cached, so the next call tries again.
   */
  @Override
  public final File get() {
    File cacheDir = cachedDirectory;
    if (cacheDir == null || !cacheDir.exists()) {
      cacheDir = new File(context.getCacheDir(), directoryName);
      if (cacheDir.exists() && !cacheDir.isDirectory()) {
        if (!cacheDir.delete()) {
          // it exists but is not a directory
          errorReporter.report(
              CacheErrorCategory.WRITE_DELETE_DIR,
              TAG,
              "get",
              new IOException("Cannot delete old dir " + cacheDir.getAbsolutePath()));
          return null;
        }
      }

      if (!cacheDir.exists()) {
        if (!cacheDir.mkdirs()) {
          errorReporter.report(
              CacheErrorCategory.WRITE_CREATE_DIR,
              TAG,
              "get",
              new IOException("Cannot create dir " + cacheDir.getAbsolutePath()));
          return null;
        }
      }
      // Cached only once the directory is known to exist.
      cachedDirectory = cacheDir;
    }
    return cachedDirectory;
  }
  
  @Override
  public final boolean isExternal() {
    return false;
  }
}
