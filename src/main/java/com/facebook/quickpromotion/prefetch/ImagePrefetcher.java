package com.facebook.quickpromotion.prefetch;

import com.facebook.quickpromotion.model.QuickPromotionDefinition;

/** Fetches promotion images ahead of display and tells whether one is ready in the cache. */
public interface ImagePrefetcher {
  boolean isImageReady(QuickPromotionDefinition promotion);

  void prefetchImage(QuickPromotionDefinition promotion);
}
