package com.facebook.widget.images;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image can be zoomed (1x to 4x, 1x fitting the image in the view) and panned
 * while zoomed; the image never leaves an edge gap larger than needed to centre it.
 */
public class ImageViewTouchBase extends ImageView {
  private static final float MAX_SCALE = 4f;
  private static final float DOUBLE_TAP_SCALE = 3f;

  private final Matrix baseMatrix = new Matrix();
  private final Matrix zoomMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private final float[] values = new float[9];

  public ImageViewTouchBase(Context context) {
    this(context, null);
  }

  public ImageViewTouchBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    setScaleType(ScaleType.MATRIX);
    fitImage();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fitImage();
  }

  /** The zoom, 1 when the image just fits. */
  public float getScale() {
    zoomMatrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  public void resetZoom() {
    zoomMatrix.reset();
    apply();
  }

  public void zoomInAt(float x, float y) {
    zoomTo(DOUBLE_TAP_SCALE, x, y);
  }

  /** Zooms to {@code scale} (kept within 1x..4x) around the focus point. */
  public void zoomTo(float scale, float focusX, float focusY) {
    float target = Math.max(1f, Math.min(MAX_SCALE, scale));
    float factor = target / getScale();
    zoomMatrix.postScale(factor, factor, focusX, focusY);
    apply();
  }

  public void panBy(float dx, float dy) {
    zoomMatrix.postTranslate(dx, dy);
    apply();
  }

  /** Left edge of the drawn image, in view pixels. */
  public float getImageLeft() {
    RectF bounds = getImageBounds();
    return bounds == null ? 0f : bounds.left;
  }

  /** Right edge of the drawn image, in view pixels. */
  public float getImageRight() {
    RectF bounds = getImageBounds();
    return bounds == null ? getWidth() : bounds.right;
  }

  private RectF getImageBounds() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return null;
    }
    RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawMatrix.mapRect(bounds);
    return bounds;
  }

  private void fitImage() {
    if (baseMatrix == null) {
      return;
    }
    Drawable drawable = getDrawable();
    baseMatrix.reset();
    zoomMatrix.reset();
    if (drawable != null && getWidth() > 0 && getHeight() > 0
        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
          new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
    apply();
  }

  /** Keeps the image over the view (or centred where it is smaller), then draws with it. */
  private void apply() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(zoomMatrix);
    RectF bounds = getImageBounds();
    if (bounds != null) {
      float dx = 0;
      float dy = 0;
      if (bounds.width() <= getWidth()) {
        dx = (getWidth() - bounds.width()) / 2 - bounds.left;
      } else if (bounds.left > 0) {
        dx = -bounds.left;
      } else if (bounds.right < getWidth()) {
        dx = getWidth() - bounds.right;
      }
      if (bounds.height() <= getHeight()) {
        dy = (getHeight() - bounds.height()) / 2 - bounds.top;
      } else if (bounds.top > 0) {
        dy = -bounds.top;
      } else if (bounds.bottom < getHeight()) {
        dy = getHeight() - bounds.bottom;
      }
      zoomMatrix.postTranslate(dx, dy);
      drawMatrix.postTranslate(dx, dy);
    }
    setImageMatrix(drawMatrix);
  }
}
