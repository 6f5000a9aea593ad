/*
 * Shows one corner handle of a crop frame as an 80-by-80-pixel view placed in a RelativeLayout by
 * its left and top margins. onDraw paints a colored inner square, clipped to the part that lies
 * inside the owning layout's crop rectangle. moveTo rewrites the margins and, when checking,
 * rejects a move whose new center leaves the layout's image bounds or comes within the minimum
 * crop size of a neighbor handle's center.
 */
package com.facebook.photos.crop.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.R;

final class CropCornerView extends View {

  final CropImageLayout layout;
  /**
   * clipStart and clipEnd bound a 26-pixel inner square, leaving 27 pixels on each side of the
   * 80-pixel handle.
   */
  final int clipStart;
  final int clipEnd;
  private int cornerColor;
  /**
   * The neighbors are read by the bounds checks in moveTo, so both must be set before any move
   * made with checkBounds true.
   */
  CropCornerView xNeighbor;
  CropCornerView yNeighbor;

  public CropCornerView(CropImageLayout owner, Context context) {
    super(context);

    layout = owner;
    int displayLength = 80;
    clipStart = 27;
    clipEnd = 53;

    cornerColor = getResources().getColor(R.color.crop_corner_color);
    setLayoutParams(new RelativeLayout.LayoutParams(displayLength, displayLength));
  }

  public final boolean containsPoint(float x, float y) {
    return x >= (float) getLeft() && x <= (float) getRight() &&
           y >= (float) getTop() && y <= (float) getBottom();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    // Paint only the inner square of the handle that lies inside the crop rectangle.
    canvas.clipRect(27, 27, 53, 53);
    RectF cropRect = layout.getCropRect();
    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) getLayoutParams();
    // Subtracting the margins moves the crop rectangle from parent coordinates into this view's
    // own: a crop left of 120 with a left margin of 100 becomes 20.
    cropRect.offset(-layoutparams.leftMargin, -layoutparams.topMargin);
    canvas.clipRect(cropRect);
    canvas.drawColor(cornerColor);
    canvas.restore();
  }

  private RelativeLayout.LayoutParams copyLayoutParams() {
    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) getLayoutParams();
    RelativeLayout.LayoutParams copy =
        new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutparams);
    copy.leftMargin = layoutparams.leftMargin;
    copy.topMargin = layoutparams.topMargin;
    return copy;
  }

  /**
   * x is a candidate center; it passes inside [left, left + width) of the image and more than
   * getMinCrop away from xNeighbor's center, so with a minimum of 100 and a neighbor at 300, 350
   * fails and 401 passes.
   */
  private boolean canMoveX(float x) {
    return x >= layout.imageBounds.left &&
        x < layout.imageBounds.left + layout.imageBounds.width() &&
        Math.abs(xNeighbor.getCenterX() - x) > (float) layout.getMinCrop();
  }

  private boolean canMoveY(float y) {
    return y >= layout.imageBounds.top &&
        y < layout.imageBounds.top + layout.imageBounds.height() &&
        Math.abs(yNeighbor.getCenterY() - y) > (float) layout.getMinCrop();
  }

  /**
   * Targets are new left and top margins, and null leaves that axis alone; a failed check on
   * either axis returns before setLayoutParams, so nothing moves.
   */
  public final boolean moveTo(Integer targetX, Integer targetY, boolean checkBounds) {


    RelativeLayout.LayoutParams newPos = copyLayoutParams();

    if (targetX != null) {
      if (checkBounds && !canMoveX(newPos.width / 2 + targetX.intValue())) {
        return false;
      }
      newPos.leftMargin = targetX.intValue();
    }

    if (targetY != null) {
      if (checkBounds && !canMoveY(newPos.height / 2 + targetY.intValue())) {
        return false;
      }
      newPos.topMargin = targetY.intValue();
    }

    setLayoutParams(newPos);
    return true;
  }

  /**
   * Reads layout params rather than getLeft, so a move shows here before the next layout pass;
   * width / 2 is integer division.
   */
  public final float getCenterX() {
    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) getLayoutParams();
    return layoutparams.width / 2 + layoutparams.leftMargin;
  }

  public final float getCenterY() {
    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) getLayoutParams();
    return layoutparams.height / 2 + layoutparams.topMargin;
  }
}
