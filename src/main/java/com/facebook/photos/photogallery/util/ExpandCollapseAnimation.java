package com.facebook.photos.photogallery.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the width or the height of the specified view from the start size to the end size.
 * For animation to be invoked, use view.startAnimation.
 */
public final class ExpandCollapseAnimation extends Animation {
    private AnimationAxis axis;
    private AnimationDirection direction;
    private int endSize;
    private int startSize;
    private View view;

    public ExpandCollapseAnimation(View animateView, AnimationAxis animateAxis, AnimationDirection animateDirection, int startingSize, int endingSize) {
        this.view = animateView;
        this.axis = animateAxis;
        this.direction = animateDirection;
        this.startSize = startingSize;
        this.endSize = endingSize;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transform) {
        float progress;
        if (this.direction == AnimationDirection.COLLAPSE) {
            // A collapse plays the range backwards, from endSize to startSize. Example: start 0,
            // end 200, collapse at time 0.25 gives progress 0.75, so the size is 150.
            progress = 1.0f - interpolatedTime;
        } else {
            progress = interpolatedTime;
        }
        // The cast truncates toward zero, so intermediate sizes are whole pixels.
        int amountToAdd = (int) (((float) (this.endSize - this.startSize)) * progress);
        if (this.axis == AnimationAxis.WIDTH) {
            this.view.getLayoutParams().width = this.startSize + amountToAdd;
        } else {
            this.view.getLayoutParams().height = this.startSize + amountToAdd;
        }
        // Changing layout params alone does not resize the view. requestLayout applies them on
        // every frame.
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // Returning true declares that this animation changes the view's bounds.
        return true;
    }
}
