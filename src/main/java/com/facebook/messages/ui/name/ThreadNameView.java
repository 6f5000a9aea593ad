package com.facebook.messages.ui.name;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.facebook.inject.FbInjector;
import com.google.common.collect.ImmutableList;

/**
 * Shows a thread's title: the thread name when it has one, otherwise the participants' names
 * shrunk, wrapped or cut to fit (laid out by ThreadNameLayoutProvider) in at most two lines.
 */
public class ThreadNameView extends View {
  private static final int MAX_LINES = 2;

  private final ThreadNameLayoutProvider layoutProvider;
  private final ImmutableList<TextPaint> paints;
  private ThreadNameInput data;
  private Layout layout;

  public ThreadNameView(Context context) {
    this(context, null);
  }

  public ThreadNameView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThreadNameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    layoutProvider = ThreadNameLayoutProvider.getInstance(FbInjector.get(context));
    // Tried in order: the normal size first, then a smaller one when the names do not fit.
    paints = ImmutableList.of(newPaint(17), newPaint(14));
  }

  private TextPaint newPaint(float sizeSp) {
    TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
        getResources().getDisplayMetrics()));
    paint.setColor(0xFF000000);
    return paint;
  }

  /** The title to show: a ThreadNameInput (thread name and participant names). */
  public void setData(Object data) {
    this.data = (ThreadNameInput) data;
    layout = null;
    requestLayout();
    invalidate();
  }

  /** Draws the names in this typeface (bold while the thread is unread, say). */
  public void setTypeface(Typeface typeface) {
    for (TextPaint paint : paints) {
      paint.setTypeface(typeface);
    }
    layout = null;
    requestLayout();
    invalidate();
  }

  /** The title as laid out at the last measured width; null before the first measure. */
  public Layout getLayout() {
    return layout;
  }

  /** The whole title as text (names not shortened); "" without data. */
  public CharSequence getText() {
    return data == null ? "" : layoutProvider.getDisplayName(data);
  }

  private Layout layoutFor(int width) {
    if (layout == null || layout.getWidth() != width) {
      layout = layoutProvider.createLayout(data, paints, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL,
          MAX_LINES, -1);
    }
    return layout;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      width = getResources().getDisplayMetrics().widthPixels;
    }
    Layout textLayout = layoutFor(width - getPaddingLeft() - getPaddingRight());
    int height = textLayout.getHeight() + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Layout textLayout = layoutFor(getWidth() - getPaddingLeft() - getPaddingRight());
    canvas.save();
    canvas.translate(getPaddingLeft(), getPaddingTop());
    textLayout.draw(canvas);
    canvas.restore();
  }
}
