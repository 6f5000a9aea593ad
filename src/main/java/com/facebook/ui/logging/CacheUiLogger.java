package com.facebook.ui.logging;

import java.io.File;

/** Told about each file a disk cache writes. */
public interface CacheUiLogger {

  void onCacheFileWritten(String cacheName, File file);
}
