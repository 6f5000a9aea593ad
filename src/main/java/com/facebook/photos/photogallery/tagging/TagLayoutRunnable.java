/*
 * Runs once a removable tag view has a size and prepares it for widening. It pins the current
 * width and height in horizontally centred params, sizes the remove button from a dimension
 * resource, and hides and disables the button. It then builds 150 ms expand and collapse width
 * animations between the current width and a widened one.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.photos.photogallery.util.AnimationAxis;
import com.facebook.photos.photogallery.util.AnimationDirection;
import com.facebook.photos.photogallery.util.ExpandCollapseAnimation;

final class TagLayoutRunnable implements Runnable {
    final TagView tagView;

    TagLayoutRunnable(TagView tagView) {
        this.tagView = tagView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Pinning the measured size gives the width animations a fixed starting value.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.tagView.getWidth(), this.tagView.getHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.tagView.setLayoutParams(layoutParams);
        float dimension = this.tagView.getResources().getDimension(R.dimen.tag_remove_button_size);
        this.tagView.removeButton.setLayoutParams(new LinearLayout.LayoutParams(Math.round(dimension), Math.round(dimension)));
        // The button starts hidden and disabled, matching a collapsed tag.
        this.tagView.removeButtonAnimator.hideView(false);
        this.tagView.removeButton.setEnabled(false);
        // The widened width adds the button size and subtracts tag_padding: a 200-pixel tag with a
        // 40-pixel button and 8-pixel padding expands to 232.
        int round = Math.round((this.tagView.getWidth() + dimension) - this.tagView.getResources().getDimension(R.dimen.tag_padding));
        this.tagView.expandAnimation = new ExpandCollapseAnimation(this.tagView, AnimationAxis.WIDTH, AnimationDirection.EXPAND, this.tagView.getWidth(), round);
        this.tagView.expandAnimation.setDuration(150L);
        this.tagView.expandAnimation.setAnimationListener(new TagExpandAnimationListener(this));
        // Both animations span the same two widths; only their direction differs.
        this.tagView.collapseAnimation = new ExpandCollapseAnimation(this.tagView, AnimationAxis.WIDTH, AnimationDirection.COLLAPSE, this.tagView.getWidth(), round);
        this.tagView.collapseAnimation.setDuration(150L);
        this.tagView.collapseAnimation.setAnimationListener(new TagCollapseAnimationListener(this));
    }
}
