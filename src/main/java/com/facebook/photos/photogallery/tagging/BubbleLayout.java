package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.R;

/**
 * A speech bubble: its content with an arrow on top whose tip is the bubble's top edge. The arrow
 * sits at arrowPosition (a fraction of the width), kept getArrowOffset() away from either side.
 */
public class BubbleLayout extends FrameLayout {
  private final float arrowLength;
  private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path arrow = new Path();
  private float arrowPosition = 0.5f;
  private int maxWidth = Integer.MAX_VALUE;

  public BubbleLayout(Context context) {
    this(context, null);
  }

  public BubbleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    arrowLength = getResources().getDimension(R.dimen.tag_typeahead_bubble_arrow_length);
    arrowPaint.setColor(0xE6FFFFFF);
    setPadding(getPaddingLeft(), getPaddingTop() + Math.round(arrowLength), getPaddingRight(),
        getPaddingBottom());
    setWillNotDraw(false);
  }

  public float getArrowPosition() {
    return arrowPosition;
  }

  public void setArrowPosition(float arrowPosition) {
    this.arrowPosition = arrowPosition;
    invalidate();
  }

  /** How far the arrow's tip stays at least from the bubble's sides. */
  public float getArrowOffset() {
    return arrowLength * 2;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int size = MeasureSpec.getSize(widthMeasureSpec);
    if (maxWidth < Integer.MAX_VALUE
        && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth)) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float offset = Math.min(getArrowOffset(), getWidth() / 2.0f);
    float x = Math.max(offset, Math.min(getWidth() - offset, arrowPosition * getWidth()));
    arrow.reset();
    arrow.moveTo(x, 0);
    arrow.lineTo(x + arrowLength, arrowLength);
    arrow.lineTo(x - arrowLength, arrowLength);
    arrow.close();
    canvas.drawPath(arrow, arrowPaint);
  }
}
