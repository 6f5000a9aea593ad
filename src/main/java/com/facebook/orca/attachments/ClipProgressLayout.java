/*
 * Layout that shrinks its measured width in proportion to a progress value. progress starts at
 * 1.0, so the full width is kept until setProgress is called. Each setProgress call requests a new
 * layout pass.
 */
package com.facebook.orca.attachments;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.CustomLayout;

public class ClipProgressLayout extends CustomLayout {
    private double progress;

    public ClipProgressLayout(Context context) {
        this(context, null);
    }

    public ClipProgressLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClipProgressLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.progress = 1.0d;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 220 with 10 + 10 padding and progress 0.5 gives (int)(0.5 *
        // 200) + 20 = 120. Progress is not clamped, and the cast drops the fraction.
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Only the content width is scaled by the progress; padding is kept in full
        setMeasuredDimension(((int) (this.progress * ((double) (getMeasuredWidth() - horizontalPadding)))) + horizontalPadding, getMeasuredHeight());
    }
}
