package com.facebook.ui.images.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.ui.images.base.ContentImageSource;
import com.facebook.ui.images.base.FileImageSource;
import com.facebook.ui.images.base.ImageSource;
import com.facebook.ui.images.cache.ResizeMode;
import com.facebook.ui.media.attachments.MediaAttachment;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This utility class helps you decode image resources easier.
 */
public class BitmapDecoder {
  private static BitmapDecoder instance;
  private static final Class<?> logClass = BitmapDecoder.class;

  private final Context context;

  private static BitmapDecoder createInstance(InjectorApi injector) {
    return new BitmapDecoder(injector.getInstance(Context.class));
  }

  /**
   * Returns the singleton instance, creating it inside the singleton and context scopes.
   */
  public static BitmapDecoder getInstance(InjectorApi injector) {
    synchronized (BitmapDecoder.class) {
      if (instance == null) {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope scope = injector.getInstance(ContextScope.class);
          scope.pushBaseContext();
          try {
            // The Context comes from the application injector, not from the injector passed in.
            instance = createInstance(injector.getApplicationInjector());
          } finally {
            scope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public BitmapDecoder(Context context) {
    this.context = context;
  }

  /**
   * Decodes the image that the given MediaAttachment refers to.
   */
  public final @Nullable Bitmap decode(MediaAttachment attachment,
                                       int width,
                                       int height,
                                       ResizeMode mode,
                                       DecodeOption option) throws IOException {
    return decode(toImageSource(attachment), width, height, mode, option);
  }

  /**
   * Decodes a bitmap from the image source, sampling it down for the requested size.
   *
   * @param imageSource the source of the encoded image
   * @param width the requested width; -1 uses the image's width, -2 the display's width
   * @param height the requested height; -1 uses the image's height, -2 the display's height
   * @param resizeMode how the sample size is chosen
   * @param option options on how to decode this image
   * @return a decoded Bitmap instance, or null if it could not be decoded
   * @throws IOException
   */
  public final Bitmap decode(ImageSource imageSource,
                             int width,
                             int height,
                             ResizeMode resizeMode,
                             DecodeOption option) throws IOException {
    int initialSampleSize;
    // The bounds decode is skipped and the image decoded at full size only when both sizes are -1.
    // A single -1 still computes a sample size.
    if (width == -1 && height == -1) {
      initialSampleSize = 1;
    } else {
      BitmapFactory.Options bitmapOptions = imageSource.decodeBounds();
      initialSampleSize = computeSampleSize(width, height,
          bitmapOptions.outWidth, bitmapOptions.outHeight, resizeMode);
    }

    BitmapFactory.Options tempOptionsLayout = new BitmapFactory.Options();
    // The decoder rounds inSampleSize down to a power of two and treats values below 1 as 1. A
    // computed 3 therefore samples by 2, and 0 samples by 1.
    tempOptionsLayout.inSampleSize = initialSampleSize;
    tempOptionsLayout.inInputShareable = true;

    Bitmap result = imageSource.decode(tempOptionsLayout);
    if (result == null) {
      return null;
    }
    // Without APPLY_ORIENTATION the pixels are returned as stored, whatever the orientation.
    if (option == DecodeOption.APPLY_ORIENTATION) {
      result = applyOrientation(result, imageSource.getOrientation());
    }
    return result;
  }

  /**
   * Applies the EXIF orientation to the bitmap by flipping and/or rotating it. The passed in
   * bitmap is recycled if a new one was created.
   */
  private static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
    // Undefined and normal orientations return the same bitmap, and it is not recycled.
    if (orientation == ExifInterface.ORIENTATION_UNDEFINED || orientation == ExifInterface.ORIENTATION_NORMAL) {
      return bitmap;
    }

    Matrix matrix = new Matrix();

    // Mirrored orientations are flipped horizontally, then mapped to the rotation still needed.
    if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
      matrix.postScale(-1, 1);
      orientation = ExifInterface.ORIENTATION_NORMAL;
    } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
      matrix.postScale(-1, 1);
      orientation = ExifInterface.ORIENTATION_ROTATE_180;
    } else if (orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
      matrix.postScale(-1, 1);
      orientation = ExifInterface.ORIENTATION_ROTATE_90;
    } else if (orientation == ExifInterface.ORIENTATION_TRANSPOSE) {
      matrix.postScale(-1, 1);
      orientation = ExifInterface.ORIENTATION_ROTATE_270;
    }

    // Rotations are clockwise; any other value leaves the matrix at identity.
    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
      matrix.postRotate(180);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
      matrix.postRotate(90);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
      matrix.postRotate(270);
    }

    Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
    // The input is recycled only when a new bitmap was made, so callers must use the returned
    // bitmap, not the one they passed in.
    if (result != bitmap) {
      bitmap.recycle();
    }
    return result;
  }

  /**
   * Computes the sample size used to decode the image for the requested size and resize mode.
   */
  private int computeSampleSize(int width, int height,
                                int originalActualWidth, int originalActualHeight,
                                ResizeMode resizeMode) {
    int scaledHeight;
    // A value of -2 means the display size and -1 the image's own size; any other value is used as
    // given.
    if (height == -2) {
      scaledHeight = context.getResources().getDisplayMetrics().heightPixels;
    } else if (height == -1) {
      scaledHeight = originalActualHeight;
    } else {
      scaledHeight = height;
    }

    int scaledWidth;
    if (width == -2) {
      scaledWidth = context.getResources().getDisplayMetrics().widthPixels;
    } else if (width == -1) {
      scaledWidth = originalActualWidth;
    } else {
      scaledWidth = width;
    }

    // 1 means no scaling
    int size = 1;
    switch (resizeMode) {
      // For example, a 4000x3000 image with a 1000x1000 target gives ratios 4 and 3, so Min picks
      // 3 and Max picks 4. An image smaller than the target gives 0.
      case MinScaleNonPowerOfTwo:
        // the smaller of the two edge ratios
        size = (int) Math.min(
            Math.floor((double) originalActualWidth / scaledWidth),
            Math.floor((double) originalActualHeight / scaledHeight));
        break;
      case MaxScaleNonPowerOfTwo:
        // the larger of the two edge ratios
        size = (int) Math.max(
            Math.floor((double) originalActualWidth / scaledWidth),
            Math.floor((double) originalActualHeight / scaledHeight));
        break;
      case MemoryUsagePowerOfTwo: {
        // 4 bytes per decoded pixel
        int targetMemoryUsage = scaledWidth * scaledHeight * 4;

        int actualMemoryUsage =
            originalActualWidth * originalActualHeight * 4;

        // halve the sample dimensions until the memory usage is at most 1.7 times the target
        int threshold = targetMemoryUsage * 17 / 10;
        // For example, a 1000x1000 target gives a threshold of 6,800,000 bytes. A 4000x3000 image
        // starts at 48,000,000, drops to 12,000,000 at size 2 and 3,000,000 at size 4, so 4 is
        // returned. The int products overflow for images above about 536 million pixels or targets
        // above about 31 million.
        while (actualMemoryUsage > threshold) {
          size *= 2;
          // Doubling the sample size quarters the pixel count.
          actualMemoryUsage /= 4;
        }
        break;
      }

    }

    return size;
  }

  private static ImageSource toImageSource(MediaAttachment mediaAttachment) throws IOException {
    // Only FILE and CONTENT are handled; any other scheme throws a RuntimeException, not an
    // IOException.
    switch (mediaAttachment.getScheme()) {
      case FILE:
        File file = new File(mediaAttachment.getMediaResource().getUri().getPath());
        return new FileImageSource(file);

      case CONTENT:
        return new ContentImageSource(mediaAttachment.getContentUri());

      default:
        throw new RuntimeException("unexpected scheme: " + mediaAttachment.getScheme());
    }
  }
}
