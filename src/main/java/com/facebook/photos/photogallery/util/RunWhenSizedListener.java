/*
 * Checks each global layout of the view and runs its action on the first one where width and
 * height are both positive, then unregisters. Layouts at zero size keep it waiting.
 */
package com.facebook.photos.photogallery.util;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;

final class RunWhenSizedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    RunWhenSizedListener(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    @TargetApi(16)
    public final void onGlobalLayout() {
        if (this.view.getWidth() > 0 && this.view.getHeight() > 0) {
            this.runnable.run();
            ViewLayoutHelper.removeLayoutListener(this.view, this);
        }
    }
}
