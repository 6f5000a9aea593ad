/*
 * Filter that can hold a promotion back until its image is ready, and starts an image prefetch
 * through the same ImagePrefetcher once the promotion has been shown.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.prefetch.ImagePrefetcher;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class AssetsReadyFilter extends AbstractPromotionFilter {
  private final ImagePrefetcher assetStore;

  @Inject
  public AssetsReadyFilter(ImagePrefetcher assetStore) {
    this.assetStore = assetStore;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    // Boolean.parseBoolean yields true only for "true" in any letter case, so a null, "false" or
    // any other value lets the promotion pass without checking the image.
    return Boolean.parseBoolean(contextualFilter.value) ? assetStore.isImageReady(promotion) : true;
  }

  @Override
  public final void onPromotionShown(@Nonnull QuickPromotionDefinition promotion, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    super.onPromotionShown(promotion, contextualFilter);
    assetStore.prefetchImage(promotion);
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.ASSETS_READY;
  }


}
