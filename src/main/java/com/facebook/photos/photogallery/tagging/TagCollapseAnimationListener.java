/*
 * When a tag's collapse animation ends, hides the remove button at once and disables it, so a
 * collapsed tag cannot be removed by a click.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.animation.Animation;

final class TagCollapseAnimationListener implements Animation.AnimationListener {
    final TagLayoutRunnable layoutRunnable;

    TagCollapseAnimationListener(TagLayoutRunnable tagLayoutRunnable) {
        this.layoutRunnable = tagLayoutRunnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Acting at the end rather than the start keeps the button shown while the tag shrinks;
        // false skips the fade.
        this.layoutRunnable.tagView.removeButtonAnimator.hideView(false);
        this.layoutRunnable.tagView.removeButton.setEnabled(false);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
