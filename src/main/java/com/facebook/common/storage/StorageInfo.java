package com.facebook.common.storage;

import android.os.Environment;
import android.os.StatFs;

import com.facebook.inject.InjectorApi;

import java.io.File;

/** Free space of the internal and external storage, read from StatFs. */
public class StorageInfo {
  private static final StorageInfo INSTANCE = new StorageInfo();

  public static StorageInfo getInstance(InjectorApi injector) {
    return INSTANCE;
  }

  /** Bytes available to the app; 0 when the storage is missing or unreadable. */
  public long getAvailableSpace(StorageType type) {
    File path;
    if (type == StorageType.INTERNAL) {
      path = Environment.getDataDirectory();
    } else {
      if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        return 0;
      }
      path = Environment.getExternalStorageDirectory();
    }
    try {
      return new StatFs(path.getAbsolutePath()).getAvailableBytes();
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public boolean isLowSpace(StorageType type, long minimumBytes) {
    return getAvailableSpace(type) < minimumBytes;
  }
}
