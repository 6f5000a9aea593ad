/*
 * Turns a promotion's image parameters into a fetch request sized for the screen, checks the media
 * cache for that request, and asks the fetcher to prefetch it. buildImageRequest is static and
 * depends only on its argument and the system display density. Prefetching and readiness checks
 * therefore build the same request for the same promotion, and look up the same cache key.
 */
package com.facebook.quickpromotion.prefetch;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.ui.images.cache.CachedImage;
import com.facebook.ui.images.cache.ImageDecodeOptions;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.ui.images.fetch.ImageFetcher;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImagePrefetchHelper {
  private static ImagePrefetchHelper instance;
  private final ImageMediaCache imageCache;
  private final ImageFetcher imageFetcher;

  private static ImagePrefetchHelper createInstance(InjectorApi injector) {
    return new ImagePrefetchHelper(injector.getInstance(ImageMediaCache.class),
        ImageFetcher.getInstance(injector));
  }

  /**
   * Creates the shared helper once under the class lock, inside the Singleton scope and base
   * context. Its cache and fetcher come from the application injector, and the scope and context
   * are undone in finally blocks.
   */
  public static ImagePrefetchHelper getInstance(InjectorApi injector) {
    synchronized (ImagePrefetchHelper.class) {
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

  @Inject
  public ImagePrefetchHelper(ImageMediaCache imageCache, ImageFetcher imageFetcher) {
    this.imageCache = imageCache;
    this.imageFetcher = imageFetcher;
  }

  @Nullable
  public static FetchImageParams buildImageRequest(
      @Nullable QuickPromotionDefinition.ImageParameters mImageParameters) {
    // Stays null when the parameters are absent or the uri is null or empty. Callers read a null
    // result as a promotion with no image.
    FetchImageParams imageRequest = null;
    if (mImageParameters != null && mImageParameters.uri != null
        && !TextUtils.isEmpty(mImageParameters.uri)) {
      int desiredWidth = mImageParameters.width;
      int desiredHeight = mImageParameters.height;
      float displayedDensity = Resources.getSystem().getDisplayMetrics().density;
      // shrink the requested size when the screen density is below the image's scale
      if (mImageParameters.scale > 0 && displayedDensity < mImageParameters.scale) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, width 300,
        // height 150, scale 3 and density 2 give 300*(2/3)+0.5 = 200.5, which becomes 200, and
        // 150*(2/3)+0.5 = 100.5, which becomes 100. When scale is 0 or less, or the density is at
        // least the scale, the given sizes are kept unchanged.
        desiredWidth =
            (int) (mImageParameters.width * (displayedDensity / mImageParameters.scale) + 0.5);
        desiredHeight =
            (int) (mImageParameters.height * (displayedDensity / mImageParameters.scale) + 0.5);
      }

      // The decode options carry the size worked out above, so the request asks for an image
      // decoded to those dimensions.
      ImageDecodeOptions decodeOption =
          ImageDecodeOptions.newBuilder().setDimensions(desiredWidth, desiredHeight).build();
      imageRequest = FetchImageParams.newBuilder(Uri.parse(mImageParameters.uri))
          .setDecodeOptions(decodeOption)
          .build();
    }

    return imageRequest;
  }


  /**
   * Looks up the request's cache key in the media cache and casts the entry to CachedImage. A hit
   * returns true after the bitmap's first pixel is read. A miss returns false.
   */
  public final boolean hasCachedImage(FetchImageParams imageRequest) {
    CachedImage cachedImage = (CachedImage) imageCache.get(imageRequest.getCacheKey());
    boolean isDecoded = false;
    if (cachedImage != null) {
      cachedImage.getBitmap().getPixel(0, 0);
      isDecoded = true;
    }

    return isDecoded;
  }

  /**
   * Promotions without a usable image uri produce no request, so nothing is prefetched for them.
   */
  public final void prefetchImage(QuickPromotionDefinition promotion) {
    FetchImageParams imageRequest = buildImageRequest(promotion.imageParams);
    if (imageRequest != null) {
      imageFetcher.prefetch(imageRequest);
    }
  }
}
