/*
 * Shows one image per setImageParams call. A cache hit is shown at once, while a miss shows the
 * placeholder and sends a fetch-and-decode job to a shared two-thread pool, which stores the
 * result in the cache and posts it back through the main-thread handler. The loadId counter ties
 * each job to the call that started it, so only the newest request can replace the placeholder.
 * Every switch between placeholder and image goes through setMode, which keeps the mode field, the
 * optional spinner and the mode listener in step.
 */
package com.facebook.widget.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.inject.FbInjector;
import com.facebook.ui.images.cache.CachedImage;
import com.facebook.ui.images.cache.ImageCacheDecoder;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.ui.images.fetch.ImageFetcher;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An image view that shows the image of a uri (http(s), content, file or android.resource): from
 * the image cache at once when it is there, otherwise a placeholder while the image is fetched and
 * decoded in the background and put into the cache. The image view is an ImageView made here, or
 * the ImageView the layout puts inside the UrlImage.
 */
public class UrlImage extends FrameLayout {
  /** Params without an image: only the placeholder shows. */
  public static final FetchImageParams EMPTY_PARAMS = FetchImageParams.newBuilder(null).build();

  /**
   * Static, so every UrlImage shares it: at most two loads run at once and further jobs wait in
   * the queue.
   */
  private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

  /**
   * Loader threads post their results through this handler, so the views are only changed on the
   * main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private ImageView imageView;
  private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;
  private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
  private FetchImageParams imageParams;
  private FetchImageParams placeholderParams;
  private Drawable placeholderDrawable;
  private int placeholderResId;
  /**
   * Null until the first placeholder or image is shown, so getImageDrawable returns null and a
   * placeholder setter shows its placeholder at once.
   */
  private ImageMode mode;
  /**
   * Incremented by each setImageParams; a load started as id 3 that finishes after another call
   * made it 4 is dropped, so a reused view never shows a stale image.
   */
  private int loadId;
  private OnImageDownloadListener downloadListener;
  private OnModeChangedListener modeChangedListener;
  private ProgressBarMode progressBarMode = ProgressBarMode.NONE;
  private ProgressBar progressBar;

  public UrlImage(Context context) {
    this(context, null);
  }

  public UrlImage(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 0);
  }

  /** Reads android:scaleType (for the loaded image) from the attributes or the style. */
  public UrlImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.scaleType},
        defStyleAttr, defStyleRes);
    // Gives -1 when neither the attributes nor the style set scaleType; otherwise the attribute's
    // integer is used as an index into ScaleType.values().
    int scaleType = a.getInt(0, -1);
    a.recycle();
    if (scaleType >= 0) {
      imageScaleType = ImageView.ScaleType.values()[scaleType];
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Run here so an ImageView declared as the first child in the layout is adopted before
    // anything creates a second one.
    getImageView();
  }

  public ImageView getImageView() {
    if (imageView == null) {
      if (getChildCount() > 0 && getChildAt(0) instanceof ImageView) {
        imageView = (ImageView) getChildAt(0);
      } else {
        imageView = new ImageView(getContext());
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      }
    }
    return imageView;
  }

  /** The drawable of the loaded image; null while the placeholder shows. */
  public Drawable getImageDrawable() {
    return mode == ImageMode.LOADED_IMAGE ? getImageView().getDrawable() : null;
  }

  public void setPlaceHolderScaleType(ImageView.ScaleType scaleType) {
    this.placeholderScaleType = scaleType;
  }

  /** An image (normally a cached smaller one) shown while the real image loads. */
  public void setPlaceholderImageParams(FetchImageParams params) {
    this.placeholderParams = params;
    // Only redraws while the placeholder is what shows; a loaded image stays in place.
    refreshPlaceholder();
  }

  public void setPlaceHolderResourceId(int resId) {
    this.placeholderResId = resId;
    this.placeholderParams = null;
    this.placeholderDrawable = null;
    refreshPlaceholder();
  }

  public void setPlaceHolderDrawable(Drawable drawable) {
    this.placeholderDrawable = drawable;
    this.placeholderParams = null;
    this.placeholderResId = 0;
    refreshPlaceholder();
  }

  /** With PROGRESS_BAR_INDETERMINATE_WITH_PLACEHOLDER a spinner shows while an image loads. */
  public void setProgressBarMode(ProgressBarMode progressBarMode) {
    this.progressBarMode = progressBarMode;
    updateProgressBar();
  }

  public void setAdjustViewBounds(boolean adjustViewBounds) {
    getImageView().setAdjustViewBounds(adjustViewBounds);
  }

  public void setOnImageDownloadListener(OnImageDownloadListener listener) {
    this.downloadListener = listener;
  }

  public void setOnModeChangedListener(OnModeChangedListener listener) {
    this.modeChangedListener = listener;
  }

  public void setImageParams(Uri uri) {
    setImageParams(uri == null ? null : FetchImageParams.newBuilder(uri).build());
  }

  /** Shows the image of params (null: only the placeholder). */
  public void setImageParams(FetchImageParams params) {
    this.imageParams = params;
    // Incremented before the early returns, so even a null request makes any load still running
    // for this view drop its result.
    final int id = ++loadId;
    if (params == null || params.getUri() == null) {
      showPlaceholder();
      return;
    }
    final ImageRequest key = params.getCacheKey();
    CachedImage cached = cachedImage(key);
    // A cache hit is shown synchronously, with no placeholder or spinner in between.
    if (cached != null) {
      showImage(cached.getDrawable(getResources()));
      return;
    }
    // imageParams is already set, so the setMode inside turns the spinner on when the progress bar
    // mode asks for one.
    showPlaceholder();
    final ImageFetcher fetcher = ImageFetcher.getInstance(FbInjector.get(getContext()));
    final ImageMediaCache cache = imageCache();
    final ImageCacheDecoder decoder = ImageCacheDecoder.getInstance(FbInjector.get(getContext()));
    LOADER.execute(new Runnable() {
      @Override
      public void run() {
        CachedImage image = null;
        try {
          image = (CachedImage) decoder.decode(key, fetcher.readBytes(key.getUri()));
          if (image != null) {
            // Cached even when this view has since moved on, so the next request for the same key
            // is a synchronous hit.
            cache.put(key, image);
          }
        } catch (IOException e) {
          // A read failure ends as a null result, which the posted step treats as a failed load.
          image = null;
        }
        final CachedImage loaded = image;
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (id == loadId && loaded != null) {
              showImage(loaded.getDrawable(getResources()));
            } else if (id == loadId && progressBar != null) {
              // The load failed: the placeholder stays, without the spinner.
              progressBar.setVisibility(GONE);
            }
          }
        });
      }
    });
  }

  private void refreshPlaceholder() {
    if (mode != ImageMode.LOADED_IMAGE) {
      showPlaceholder();
    }
  }

  private void showPlaceholder() {
    ImageView view = getImageView();
    view.setScaleType(placeholderScaleType);
    // Order: the placeholder params image only if it is already cached (it is never fetched here),
    // then the drawable, then the resource id, else the view is cleared.
    CachedImage cached = placeholderParams != null ? cachedImage(placeholderParams.getCacheKey()) : null;
    if (cached != null) {
      view.setImageDrawable(cached.getDrawable(getResources()));
    } else if (placeholderDrawable != null) {
      view.setImageDrawable(placeholderDrawable);
    } else if (placeholderResId != 0) {
      view.setImageResource(placeholderResId);
    } else {
      view.setImageDrawable(null);
    }
    setMode(ImageMode.PLACEHOLDER);
  }

  private void showImage(Drawable drawable) {
    ImageView view = getImageView();
    view.setScaleType(imageScaleType);
    view.setImageDrawable(drawable);
    setMode(ImageMode.LOADED_IMAGE);
    if (downloadListener != null) {
      // Called for cache hits as well as for finished loads.
      downloadListener.onImageDownloaded(drawable);
    }
  }

  private void setMode(ImageMode newMode) {
    // The first call always counts as a change because mode starts null; later calls notify the
    // listener only on a real switch, though the spinner is updated every time.
    boolean changed = mode != newMode;
    mode = newMode;
    updateProgressBar();
    if (changed && modeChangedListener != null) {
      modeChangedListener.onModeChanged(newMode);
    }
  }

  /** Shown while the placeholder stands in for an image that is being loaded. */
  private void updateProgressBar() {
    // Loading means the placeholder stands in for a non-null uri; with no request, or once
    // showImage has run, the spinner is hidden.
    boolean loading = mode == ImageMode.PLACEHOLDER && imageParams != null
        && imageParams.getUri() != null;
    if (progressBarMode == ProgressBarMode.PROGRESS_BAR_INDETERMINATE_WITH_PLACEHOLDER && loading) {
      if (progressBar == null) {
        // Created on first need and added after the image view, so the FrameLayout draws it
        // centred on top of the image.
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      }
      progressBar.setVisibility(VISIBLE);
    } else if (progressBar != null) {
      progressBar.setVisibility(GONE);
    }
  }

  private ImageMediaCache imageCache() {
    return FbInjector.get(getContext()).getInstance(ImageMediaCache.class);
  }

  private CachedImage cachedImage(ImageRequest key) {
    if (key == null) {
      return null;
    }
    // A value of any other type stored under the key is treated as a miss.
    Object value = imageCache().get(key);
    return value instanceof CachedImage ? (CachedImage) value : null;
  }
}
