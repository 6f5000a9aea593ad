package com.facebook.ui.file;

import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.facebook.ui.logging.CacheUiLogger;

import java.io.File;

/** File helper of the media caches: logs the files they write at debug level. */
public class FileHelper implements CacheUiLogger {
  private static final Class<?> TAG = FileHelper.class;
  private static FileHelper instance;

  public static synchronized FileHelper getInstance(InjectorApi injector) {
    if (instance == null) {
      instance = new FileHelper();
    }
    return instance;
  }

  @Override
  public void onCacheFileWritten(String cacheName, File file) {
    DebugLog.debug(TAG, "%s wrote %s (%d bytes)", cacheName, file.getName(), file.length());
  }
}
