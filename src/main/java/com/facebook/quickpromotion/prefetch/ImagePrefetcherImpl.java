/*
 * Implements ImagePrefetcher by handing all work to ImagePrefetchHelper. Prefetching passes the
 * promotion straight to the helper. The readiness check rebuilds the same request the prefetch
 * used and asks whether it is cached.
 */
package com.facebook.quickpromotion.prefetch;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.ui.images.fetch.FetchImageParams;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImagePrefetcherImpl implements ImagePrefetcher {
  private static ImagePrefetcherImpl instance;
  private final ImagePrefetchHelper helper;

  /**
   * Uses the helper's own shared instance, so this class and any other user of the helper share
   * one cache and fetcher.
   */
  private static ImagePrefetcherImpl createInstance(InjectorApi injector) {
    return new ImagePrefetcherImpl(ImagePrefetchHelper.getInstance(injector));
  }

  @Inject
  public ImagePrefetcherImpl(ImagePrefetchHelper helper) {
    this.helper = helper;
  }

  @Override
  public final boolean isImageReady(QuickPromotionDefinition promotion) {
    // The request is built by the same static method the helper's prefetch uses, so the readiness
    // check looks up the exact image a prefetch would have fetched.
    FetchImageParams imageRequest = ImagePrefetchHelper.buildImageRequest(promotion.imageParams);
    // a promotion without an image counts as ready
    return imageRequest != null ? helper.hasCachedImage(imageRequest) : true;
  }

  /**
   * Same once-only creation pattern as the helper. The nested ImagePrefetchHelper.getInstance call
   * runs while this class's lock is held and the Singleton scope is entered.
   */
  public static ImagePrefetcherImpl getInstance(InjectorApi injector) {
    synchronized (ImagePrefetcherImpl.class) {
      if (instance == null) {
        InjectionScopeStack scopeSet = InjectionScopeStack.getInstance();
        scopeSet.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            instance = createInstance(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeSet.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Override
  public final void prefetchImage(QuickPromotionDefinition promotion) {
    // Does nothing for promotions whose image parameters give no request.
    helper.prefetchImage(promotion);
  }
}
