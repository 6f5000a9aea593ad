/*
 * Runs its action on the next global layout of the view and then unregisters itself, so the action
 * runs once, whatever size the view has.
 */
package com.facebook.photos.photogallery.util;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

final class RunOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Runnable runnable;
    final View view;

    RunOnLayoutListener(Runnable runnable, View view) {
        this.runnable = runnable;
        this.view = view;
    }

    @Override
    @TargetApi(16)
    public final void onGlobalLayout() {
        this.runnable.run();
        ViewLayoutHelper.removeLayoutListener(this.view, this);
    }
}
