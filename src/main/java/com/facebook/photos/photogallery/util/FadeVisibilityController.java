/*
 * Shows and hides a view by fading its alpha between a target alpha and a hidden alpha through one
 * shared property animator. It sets both values at once when animate is false or the animator
 * needs the compatibility proxy. Showing makes the view visible before the fade starts. Hiding
 * ends with the view INVISIBLE or GONE, chosen by a constructor flag, once the alpha reaches the
 * hidden value. Each show or hide first cancels any pending hide on the handler.
 */
package com.facebook.photos.photogallery.util;

import android.os.Handler;
import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public final class FadeVisibilityController {
    View view;
    private ViewPropertyAnimator animator;
    /**
     * INVISIBLE keeps the view's layout space; GONE releases it.
     */
    private boolean invisibleInsteadOfGone = true;
    private FadeAnimatorListener animatorListener;
    float hiddenAlpha = 0.0f;
    private Handler handler = new Handler();
    private PendingHideRunnable pendingHide;
    VisibilityListener visibilityListener;
    private float targetAlpha = 1.0f;

    public FadeVisibilityController(View view, long durationMs) {
        this(view, durationMs, true);
    }

    public FadeVisibilityController(View view, long durationMs, boolean invisibleInsteadOfGone) {
        this.view = view;
        this.invisibleInsteadOfGone = invisibleInsteadOfGone;
        this.targetAlpha = 1.0f;
        this.hiddenAlpha = 0.0f;
        this.animator = ViewPropertyAnimator.animate(view);
        this.animator.setDuration(durationMs);
        this.animatorListener = new FadeAnimatorListener(this);
    }

    public final boolean isVisible() {
        return this.view.getVisibility() == View.VISIBLE;
    }

    public final void show() {
        showView(true);
    }

    public final void showView(boolean animate) {
        cancelPendingHide();
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY || !animate) {
            ViewHelper.setVisibility(this.view, View.VISIBLE);
            ViewHelper.setAlpha(this.view, this.targetAlpha);
            return;
        }
        // Visibility is set before the fade starts, because a fade-in on an invisible or gone view
        // would not be seen.
        ViewHelper.setVisibility(this.view, View.VISIBLE);
        this.animator.setListener(this.animatorListener);
        this.animator.alpha(this.targetAlpha);
    }

    public final void hide() {
        hideView(true);
    }

    public final void hideView(boolean animate) {
        cancelPendingHide();
        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY || !animate) {
            ViewHelper.setAlpha(this.view, this.hiddenAlpha);
            applyHiddenState();
            return;
        }
        this.animator.setListener(this.animatorListener);
        this.animator.alpha(this.hiddenAlpha);
    }

    public final void setShortDuration() {
        this.animator.setDuration(150L);
    }

    private void cancelPendingHide() {
        if (this.pendingHide != null) {
            this.handler.removeCallbacks(this.pendingHide);
            this.pendingHide = null;
        }
    }

    final void applyHiddenState() {
        // Visibility changes only when the hidden alpha is fully transparent; any other hidden
        // alpha leaves the view visible and partly faded.
        if (this.hiddenAlpha != 0.0f) {
            return;
        }
        if (this.invisibleInsteadOfGone) {
            ViewHelper.setVisibility(this.view, View.INVISIBLE);
        } else {
            ViewHelper.setVisibility(this.view, View.GONE);
        }
    }
}
