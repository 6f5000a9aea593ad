package com.facebook.photos.photogallery.util;

import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.c_2;
import com.nineoldandroids.view.ViewHelper;

final class FadeAnimatorListener extends c_2 {
    final FadeVisibilityController controller;

    FadeAnimatorListener(FadeVisibilityController fadeVisibilityController) {
        controller = fadeVisibilityController;
    }

    @Override
    public final void b(a_2 animator) {
        // Uses exact float equality. Only an animation that leaves the view at hiddenAlpha applies
        // the hidden state. Ending at any other alpha leaves visibility unchanged.
        if (ViewHelper.getAlpha(controller.view) == controller.hiddenAlpha) {
            controller.applyHiddenState();
            if (controller.visibilityListener != null) {
                VisibilityListener listener = controller.visibilityListener;
            }
        } else if (controller.visibilityListener != null) {
            VisibilityListener listener = controller.visibilityListener;
        }
    }
}
