/*
 * List view for threads that forwards touch, configuration and window attach and detach events to
 * a PublisherController, and registers its own scroll listener from every constructor. The
 * controller must be set through setPublisherController before the view is touched, attached or
 * reconfigured, because each forwarding method checks it and throws NullPointerException when it
 * is missing.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.facebook.widget.listview.BetterListView;
import com.facebook.widget.publisher.PublisherController;
import com.google.common.base.Preconditions;

public class ThreadListView extends BetterListView implements PublisherControllerHost {
    PublisherController publisherController;
    /**
     * Created at field initialization, so it exists before any constructor body calls
     * initScrollListener.
     */
    private final AbsListView.OnScrollListener scrollListener = new ThreadListViewScrollListener(this);

    public ThreadListView(Context context) {
        super(context);
        initScrollListener();
    }

    public ThreadListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScrollListener();
    }

    public ThreadListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(this.scrollListener);
    }

    @Override
    public void setPublisherController(PublisherController controller) {
        this.publisherController = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Preconditions.checkNotNull(this.publisherController);
        // Touches reach the controller before the list handles them, so it sees every event even
        // if the list consumes it.
        this.publisherController.onDispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Preconditions.checkNotNull(this.publisherController);
        this.publisherController.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Preconditions.checkNotNull(this.publisherController);
        this.publisherController.onConfigurationChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass runs first here and in detach, so the controller is notified after the
        // view's own state changes.
        super.onAttachedToWindow();
        Preconditions.checkNotNull(this.publisherController);
        this.publisherController.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Preconditions.checkNotNull(this.publisherController);
        this.publisherController.onDetachedFromWindow();
    }
}
