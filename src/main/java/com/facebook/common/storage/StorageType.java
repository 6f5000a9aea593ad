package com.facebook.common.storage;

/** The app's internal storage or the external (shared) storage. */
public enum StorageType {
  INTERNAL,
  EXTERNAL
}
