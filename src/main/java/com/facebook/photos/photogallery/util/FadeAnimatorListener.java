/*
 * When a fade animation ends, this applies the controller's hidden state only if the view's alpha
 * has reached the hidden alpha. As a result, the end of a fade-in leaves visibility alone.
 */
package com.facebook.photos.photogallery.util;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class FadeAnimatorListener extends AnimatorListenerAdapter {
    final FadeVisibilityController controller;

    FadeAnimatorListener(FadeVisibilityController fadeVisibilityController) {
        controller = fadeVisibilityController;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (ViewHelper.getAlpha(controller.view) == controller.hiddenAlpha) {
            controller.applyHiddenState();
        }
    }
}
