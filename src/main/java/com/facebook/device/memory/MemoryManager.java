package com.facebook.device.memory;

import android.content.ComponentCallbacks2;

import com.facebook.inject.InjectorApi;
import com.facebook.ui.images.cache.ImageMediaCache;

/** Frees memory the app can do without when an allocation failed. */
public class MemoryManager {
  private final ImageMediaCache imageCache;

  public MemoryManager(ImageMediaCache imageCache) {
    this.imageCache = imageCache;
  }

  public static MemoryManager getInstance(InjectorApi injector) {
    return new MemoryManager(injector.getInstance(ImageMediaCache.class));
  }

  /** Shrinks the decoded images held in memory. */
  public void onOutOfMemory() {
    imageCache.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
  }
}
