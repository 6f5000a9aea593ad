package com.facebook.widget.images.zoomableimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for a photo that can be zoomed (pinch, double tap) and panned. The photo is turned
 * upright by its rotation and fitted into the view; "photo coordinates" are pixels of the upright
 * photo. getScale is the zoom over that fit. With scale type CENTER (a placeholder icon) the view
 * behaves like a plain ImageView.
 */
public class ZoomableImageView extends ImageView {
  private static final float MAX_ZOOM = 3.0f;
  private static final long DOUBLE_TAP_MS = 200L;

  private final Matrix rotationMatrix = new Matrix();
  private final Matrix baseMatrix = new Matrix();
  private final Matrix suppMatrix = new Matrix();
  private final GestureDetector gestureDetector;
  private final ScaleGestureDetector scaleDetector;
  private int photoRotation;
  private float photoOffset;
  private boolean zoomMode = true;
  private boolean doubleTapEnabled = true;
  private boolean scaleEnabled = true;
  private boolean gesturesEnabled = true;
  private boolean touchHandled;
  private ValueAnimator animator;
  private ZoomListener zoomListener;
  private ZoomAndPanListener zoomAndPanListener;

  public ZoomableImageView(Context context) {
    this(context, null);
  }

  public ZoomableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setScaleType(ScaleType.MATRIX);
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!touchHandled && zoomListener != null) {
          zoomListener.onSingleTap(new PointF(e.getX(), e.getY()));
        }
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        if (zoomMode && gesturesEnabled && doubleTapEnabled && !touchHandled) {
          Matrix target = new Matrix();
          if (getScale() < 1.01f) {
            target.set(suppMatrix);
            target.postScale(2.0f / getScale(), 2.0f / getScale(), e.getX(), e.getY());
            clamp(target);
          }
          animateTo(target, DOUBLE_TAP_MS);
        }
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        if (!touchHandled && zoomListener != null) {
          zoomListener.onLongPress(new PointF(e.getX(), e.getY()));
        }
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (zoomMode && gesturesEnabled && getScale() > 1.01f) {
          suppMatrix.postTranslate(-dx, -dy);
          clamp(suppMatrix);
          applyMatrix();
        }
        return true;
      }
    });
    scaleDetector = new ScaleGestureDetector(context,
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            if (!zoomMode || !gesturesEnabled || !scaleEnabled) {
              return false;
            }
            float scale = getScale();
            float target = Math.max(0.75f, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
            suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(),
                detector.getFocusY());
            applyMatrix();
            return true;
          }
        });
  }

  /** Turns the photo by degrees (its orientation) to show it upright. */
  public void setRotation(int degrees) {
    photoRotation = ((degrees % 360) + 360) % 360;
    suppMatrix.reset();
    resetBase();
  }

  /** Moves the fitted photo up by offset pixels when there is room above it. */
  public void setPhotoOffset(float offset) {
    photoOffset = offset;
    resetBase();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    if (suppMatrix != null) {
      suppMatrix.reset();
      resetBase();
    }
  }

  /** CENTER shows the drawable as is; any other type shows the photo fitted and zoomable. */
  @Override
  public void setScaleType(ScaleType scaleType) {
    zoomMode = scaleType != ScaleType.CENTER;
    super.setScaleType(zoomMode ? ScaleType.MATRIX : scaleType);
    if (suppMatrix != null) {
      resetBase();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resetBase();
  }

  public int getPhotoWidth() {
    Drawable d = getDrawable();
    if (d == null) {
      return 0;
    }
    return photoRotation % 180 == 0 ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
  }

  public int getPhotoHeight() {
    Drawable d = getDrawable();
    if (d == null) {
      return 0;
    }
    return photoRotation % 180 == 0 ? d.getIntrinsicHeight() : d.getIntrinsicWidth();
  }

  /** Maps photo coordinates to view coordinates at the current zoom and pan (a fresh copy). */
  public Matrix getPhotoDisplayMatrix() {
    Matrix matrix = new Matrix(baseMatrix);
    matrix.postConcat(suppMatrix);
    return matrix;
  }

  /** Maps photo coordinates to view coordinates with the photo just fitted (a fresh copy). */
  public Matrix getBasePhotoDisplayMatrix() {
    return new Matrix(baseMatrix);
  }

  public float getScale() {
    return scaleOf(suppMatrix);
  }

  private static float scaleOf(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
    return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
  }

  public float getMaxZoom() {
    return MAX_ZOOM;
  }

  /** Whether the photo is wider on screen than the view, so it can move sideways. */
  public boolean isPannable() {
    return displayedRect(suppMatrix).width() > getWidth() + 0.5f;
  }

  public void setDoubleTapEnabled(boolean enabled) {
    doubleTapEnabled = enabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
  }

  /** Stops zooming and panning by touch; taps are still reported. */
  public void disableGestures() {
    gesturesEnabled = false;
  }

  public void enableGestures() {
    gesturesEnabled = true;
  }

  public void setZoomListener(ZoomListener listener) {
    zoomListener = listener;
  }

  public void setZoomAndPanListener(ZoomAndPanListener listener) {
    zoomAndPanListener = listener;
  }

  /** A view over the photo took this gesture: it is not reported as a tap on the photo. */
  public void handleTouchEvent(MotionEvent event) {
    touchHandled = true;
  }

  /**
   * Zooms to the absolute scale zoom around (pivotX, pivotY), moving by (dx, dy) at the same time,
   * over durationMs (0: at once). The ZoomAndPanListener hears the end.
   */
  public void animateZoomAndPan(final float zoom, final float pivotX, final float pivotY,
      final float dx, final float dy, float durationMs) {
    cancelAnimation();
    // This animation owns the listener: an interrupted one drops it, so it never hears a later end.
    final ZoomAndPanListener endListener = zoomAndPanListener;
    zoomAndPanListener = null;
    final Matrix start = new Matrix(suppMatrix);
    final float startScale = getScale();
    if (durationMs <= 0 || startScale <= 0) {
      setZoomAndPan(start, startScale, zoom, pivotX, pivotY, dx, dy, 1.0f);
      onAnimationDone(endListener);
      return;
    }
    animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.setDuration((long) durationMs);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setZoomAndPan(start, startScale, zoom, pivotX, pivotY, dx, dy,
            (Float) animation.getAnimatedValue());
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        animator = null;
        onAnimationDone(endListener);
      }
    });
    animator.start();
  }

  private void setZoomAndPan(Matrix start, float startScale, float zoom, float pivotX,
      float pivotY, float dx, float dy, float t) {
    float scale = startScale + (zoom - startScale) * t;
    suppMatrix.set(start);
    suppMatrix.postScale(scale / startScale, scale / startScale, pivotX, pivotY);
    suppMatrix.postTranslate(dx * t, dy * t);
    applyMatrix();
  }

  private static void onAnimationDone(ZoomAndPanListener listener) {
    if (listener != null) {
      listener.onAnimationEnd();
    }
  }

  private void animateTo(Matrix target, long durationMs) {
    cancelAnimation();
    final float[] from = new float[9];
    final float[] to = new float[9];
    suppMatrix.getValues(from);
    target.getValues(to);
    animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    animator.setDuration(durationMs);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float t = (Float) animation.getAnimatedValue();
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
          values[i] = from[i] + (to[i] - from[i]) * t;
        }
        suppMatrix.setValues(values);
        applyMatrix();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        animator = null;
      }
    });
    animator.start();
  }

  private void cancelAnimation() {
    if (animator != null) {
      ValueAnimator running = animator;
      animator = null;
      running.removeAllListeners();
      running.cancel();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      touchHandled = false;
      if (getParent() != null) {
        // While zoomed in, sideways drags pan the photo instead of paging.
        getParent().requestDisallowInterceptTouchEvent(zoomMode && getScale() > 1.01f);
      }
    }
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        && zoomMode && gesturesEnabled && animator == null) {
      Matrix target = new Matrix(suppMatrix);
      if (getScale() < 1.0f) {
        target.reset();
      }
      clamp(target);
      if (!target.equals(suppMatrix)) {
        animateTo(target, DOUBLE_TAP_MS);
      }
    }
    return true;
  }

  /** Keeps the photo covering the view where it is bigger than it, centred where it is smaller. */
  private void clamp(Matrix supp) {
    RectF rect = displayedRect(supp);
    float dx = 0;
    float dy = 0;
    if (rect.width() <= getWidth()) {
      dx = (getWidth() - rect.width()) / 2 - rect.left;
    } else if (rect.left > 0) {
      dx = -rect.left;
    } else if (rect.right < getWidth()) {
      dx = getWidth() - rect.right;
    }
    if (rect.height() <= getHeight()) {
      // At the fitted size the photo keeps its fitted place (with the offset); zoomed, it centres.
      float wantedTop = scaleOf(supp) <= 1.01f
          ? displayedRect(new Matrix()).top : (getHeight() - rect.height()) / 2;
      dy = wantedTop - rect.top;
    } else if (rect.top > 0) {
      dy = -rect.top;
    } else if (rect.bottom < getHeight()) {
      dy = getHeight() - rect.bottom;
    }
    supp.postTranslate(dx, dy);
  }

  private RectF displayedRect(Matrix supp) {
    RectF rect = new RectF(0, 0, getPhotoWidth(), getPhotoHeight());
    Matrix matrix = new Matrix(baseMatrix);
    matrix.postConcat(supp);
    matrix.mapRect(rect);
    return rect;
  }

  private void resetBase() {
    Drawable d = getDrawable();
    if (d == null || getWidth() == 0 || getHeight() == 0 || !zoomMode) {
      return;
    }
    int dw = d.getIntrinsicWidth();
    int dh = d.getIntrinsicHeight();
    if (dw <= 0 || dh <= 0) {
      return;
    }
    rotationMatrix.setRotate(photoRotation, dw / 2.0f, dh / 2.0f);
    RectF rotated = new RectF(0, 0, dw, dh);
    rotationMatrix.mapRect(rotated);
    rotationMatrix.postTranslate(-rotated.left, -rotated.top);
    float pw = getPhotoWidth();
    float ph = getPhotoHeight();
    float scale = Math.min(getWidth() / pw, getHeight() / ph);
    float top = Math.max(0, (getHeight() - ph * scale) / 2 - photoOffset);
    baseMatrix.setScale(scale, scale);
    baseMatrix.postTranslate((getWidth() - pw * scale) / 2, top);
    applyMatrix();
  }

  private void applyMatrix() {
    if (!zoomMode) {
      return;
    }
    Matrix matrix = new Matrix(rotationMatrix);
    matrix.postConcat(baseMatrix);
    matrix.postConcat(suppMatrix);
    setImageMatrix(matrix);
    if (zoomListener != null) {
      zoomListener.onZoomChanged();
    }
  }
}
