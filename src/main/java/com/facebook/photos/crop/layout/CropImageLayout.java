package com.facebook.photos.crop.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crops the image of its ImageView child: four corner handles span the crop rectangle and can be
 * dragged within the shown image; outside the rectangle the image is dimmed. The crop starts as
 * the whole image.
 */
public class CropImageLayout extends RelativeLayout {
  private static final int MIN_CROP = 100;

  final RectF imageBounds = new RectF();
  private final CropCornerView topLeft;
  private final CropCornerView topRight;
  private final CropCornerView bottomLeft;
  private final CropCornerView bottomRight;
  private final Paint dimPaint = new Paint();
  private CropDragAnchor drag;
  private boolean placed;

  public CropImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    topLeft = new CropCornerView(this, context);
    topRight = new CropCornerView(this, context);
    bottomLeft = new CropCornerView(this, context);
    bottomRight = new CropCornerView(this, context);
    // A corner's xNeighbor shares its top or bottom edge, its yNeighbor its left or right edge.
    topLeft.xNeighbor = topRight;
    topLeft.yNeighbor = bottomLeft;
    topRight.xNeighbor = topLeft;
    topRight.yNeighbor = bottomRight;
    bottomLeft.xNeighbor = bottomRight;
    bottomLeft.yNeighbor = topLeft;
    bottomRight.xNeighbor = bottomLeft;
    bottomRight.yNeighbor = topRight;
    dimPaint.setColor(0x99000000);
    setWillNotDraw(false);
  }

  /** The crop rectangle (the handle centres) in this layout's coordinates; a new rect each call. */
  public RectF getCropRect() {
    return new RectF(topLeft.getCenterX(), topLeft.getCenterY(), bottomRight.getCenterX(),
        bottomRight.getCenterY());
  }

  /** The smallest width and height of the crop, in pixels. */
  public int getMinCrop() {
    return MIN_CROP;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (!placed && updateImageBounds()) {
      placed = true;
      addCorner(topLeft, imageBounds.left, imageBounds.top);
      addCorner(topRight, imageBounds.right, imageBounds.top);
      addCorner(bottomLeft, imageBounds.left, imageBounds.bottom);
      addCorner(bottomRight, imageBounds.right, imageBounds.bottom);
    }
  }

  private void addCorner(CropCornerView corner, float centerX, float centerY) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) corner.getLayoutParams();
    params.leftMargin = Math.round(centerX) - params.width / 2;
    params.topMargin = Math.round(centerY) - params.height / 2;
    addView(corner, params);
  }

  /** Where the ImageView child shows its image; false until it shows one. */
  private boolean updateImageBounds() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
        ImageView image = (ImageView) child;
        RectF rect = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(),
            image.getDrawable().getIntrinsicHeight());
        Matrix matrix = new Matrix(image.getImageMatrix());
        matrix.postTranslate(image.getLeft() + image.getPaddingLeft(),
            image.getTop() + image.getPaddingTop());
        matrix.mapRect(rect);
        imageBounds.set(rect);
        return rect.width() > 0 && rect.height() > 0;
      }
    }
    return false;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (placed) {
      RectF crop = getCropRect();
      canvas.drawRect(0, 0, getWidth(), crop.top, dimPaint);
      canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), dimPaint);
      canvas.drawRect(0, crop.top, crop.left, crop.bottom, dimPaint);
      canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, dimPaint);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return placed;
  }

  /** Drags the handle under the finger; the handles sharing its edges follow. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        drag = null;
        for (CropCornerView corner : new CropCornerView[] {topLeft, topRight, bottomLeft, bottomRight}) {
          if (corner.containsPoint(event.getX(), event.getY())) {
            drag = new CropDragAnchor(this, corner, event.getX(), event.getY());
            break;
          }
        }
        return drag != null;
      case MotionEvent.ACTION_MOVE:
        if (drag != null) {
          int left = Math.round(drag.handleLeft + event.getX() - drag.startX);
          int top = Math.round(drag.handleTop + event.getY() - drag.startY);
          if (drag.handle.moveTo(left, null, true)) {
            drag.handle.yNeighbor.moveTo(left, null, false);
          }
          if (drag.handle.moveTo(null, top, true)) {
            drag.handle.xNeighbor.moveTo(null, top, false);
          }
          invalidate();
        }
        return true;
      default:
        drag = null;
        return true;
    }
  }
}
