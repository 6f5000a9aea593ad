/*
 * Lays out the home fragment's views vertically, tracing each child-drawing pass and then telling
 * a draw tracker that drawing finished. The tracker comes from the injector when the view is
 * constructed; the trace stops before the tracker is notified, so that call lies outside the
 * traced span.
 */
package com.facebook.messenger.neue;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.debug.perf.DrawTracker;
import com.facebook.debug.tracer.Tracer;
import com.facebook.widget.VerticalLinearLayoutWithOptionalElements;

public class MessengerHomeFragmentView extends VerticalLinearLayoutWithOptionalElements {
    private final DrawTracker drawTracker = DrawTracker.getInstance(getInjector());

    public MessengerHomeFragmentView(Context context) {
        this(context, null);
    }

    public MessengerHomeFragmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Tracer tracer = Tracer.start("MessengerHomeFragmentView.dispatchDraw");
        super.dispatchDraw(canvas);
        tracer.stop();
        this.drawTracker.onDrawFinished();
    }
}
