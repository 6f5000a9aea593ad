package com.facebook.photos.gating;

import com.facebook.common.util.TriState;
import com.facebook.gk.GkPrefKeys;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

/** Whether picker thumbnails use the image cache: yes unless the gatekeeper turned it off. */
public class ThumbnailCacheEnabledProvider extends AbstractProvider<Boolean> {
  @Override
  public Boolean get() {
    return getInstance(FbSharedPreferences.class)
        .getTriState(GkPrefKeys.forGatekeeper("android_photos_thumbnail_cache")) != TriState.NO;
  }
}
