package com.facebook.ui.media.cache;

import com.google.common.base.Supplier;

import java.io.File;

/** Supplies the directory a cache stores its files in, or null while none is usable. */
public interface CacheDirectorySupplier extends Supplier<File> {

  @Override
  File get();

  /** True when the directory lies on external storage. */
  boolean isExternal();
}
