/*
 * A tag bubble that shows a tagged name; a removable tag also has a remove button, revealed by
 * widening the view. The constructor inflates the layout and sets the label, and for removable
 * tags only it wires the button and its fade controller. On attach, TagLayoutRunnable builds the
 * expand and collapse animations once the view is sized, so expand and collapse depend on that
 * having run. Clicks on the remove button go through TagRemoveClickListener to the listener set
 * here.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.photogallery.util.ExpandCollapseAnimation;
import com.facebook.photos.photogallery.util.FadeVisibilityController;
import com.facebook.photos.photogallery.util.ViewLayoutHelper;
import com.facebook.widget.CustomFrameLayout;

public final class TagView extends CustomFrameLayout {
    private BubbleLayout bubble;
    ExpandCollapseAnimation collapseAnimation;
    ExpandCollapseAnimation expandAnimation;
    private boolean expanded;
    TagRemoveRequestListener listener;
    private TextView label;
    ImageView removeButton;
    FadeVisibilityController removeButtonAnimator;
    private boolean removable;
    Tag tag;

    public TagView(Context context, Tag tag, boolean removable) {
        super(context, null);
        setContentView(R.layout.photo_gallery_tag_view);
        float touchPadding = getResources().getDimension(R.dimen.tag_touch_target_padding);
        float arrowLength = getResources().getDimension(R.dimen.tag_typeahead_bubble_arrow_length);
        // The top padding is reduced by the arrow length: a touch padding of 20 and an arrow of 8
        // give 12 on top and 20 on the other sides.
        setPadding(Math.round(touchPadding), Math.round(touchPadding - arrowLength), Math.round(touchPadding), Math.round(touchPadding));
        this.tag = tag;
        this.removable = removable;
        this.bubble = (BubbleLayout) getView(R.id.tag_bubble);
        this.label = (TextView) getView(R.id.tag_text);
        this.label.setText(getTagName(tag));
        // For tags that are not removable, removeButton and its animator stay null.
        if (this.removable) {
            this.removeButton = (ImageView) getView(R.id.tag_remove_button);
            this.removeButton.setOnClickListener(new TagRemoveClickListener(this));
            this.removeButtonAnimator = new FadeVisibilityController(this.removeButton, 100L, true);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.removable) {
            ViewLayoutHelper.runWhenSized(this, new TagLayoutRunnable(this));
        }
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * expanded changes as soon as the animation starts, not when it ends.
     */
    public final void expand() {
        startAnimation(this.expandAnimation);
        this.expanded = true;
    }

    public final void collapse() {
        startAnimation(this.collapseAnimation);
        this.expanded = false;
    }

    public final float getArrowOffset() {
        return this.bubble.getArrowOffset();
    }

    public final void setArrowPosition(float arrowPosition) {
        this.bubble.setArrowPosition(arrowPosition);
    }

    public final float getArrowPosition() {
        return this.bubble.getArrowPosition();
    }

    public final void setListener(TagRemoveRequestListener tagRemoveListener2) {
        this.listener = tagRemoveListener2;
    }

    @Override
    public final void onDetachedFromWindow() {
        ViewLayoutHelper.clearLayoutListeners(this);
        super.onDetachedFromWindow();
    }

    private static String getTagName(Tag tag) {
        return tag.getName().getDisplayName();
    }
}
