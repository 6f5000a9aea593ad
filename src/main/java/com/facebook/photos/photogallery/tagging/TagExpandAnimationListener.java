/*
 * When a tag's expand animation ends, shows the remove button without a fade and enables it.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.animation.Animation;

final class TagExpandAnimationListener implements Animation.AnimationListener {
    final TagLayoutRunnable layoutRunnable;

    TagExpandAnimationListener(TagLayoutRunnable tagLayoutRunnable) {
        this.layoutRunnable = tagLayoutRunnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the button hidden and unclickable until the tag has reached
        // the widened width that leaves room for it.
        this.layoutRunnable.tagView.removeButtonAnimator.showView(false);
        this.layoutRunnable.tagView.removeButton.setEnabled(true);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
