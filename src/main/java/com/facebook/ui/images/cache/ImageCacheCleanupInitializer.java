/*
 * Initializer whose only job is to schedule media cache cleanup for the held context when init
 * runs.
 */
package com.facebook.ui.images.cache;

import android.content.Context;

import com.facebook.common.init.Initializer;
import com.facebook.ui.media.cache.MediaCacheCleanupService;

public class ImageCacheCleanupInitializer implements Initializer {

  private Context context;

  public ImageCacheCleanupInitializer(Context context) {
    this.context = context;
  }

  @Override
  public final void init() {
    MediaCacheCleanupService.scheduleCleanup(context);
  }

}
