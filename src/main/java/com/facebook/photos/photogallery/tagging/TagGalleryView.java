/*
 * A photo page that stacks three full-size layers over the zoomable image: face boxes, then tags,
 * then a vignette spotlight, so the spotlight draws on top. Each layer has its own fade
 * controller, and the constructor hides all three without animation. Showing tags or face boxes
 * first repositions them against the current photo matrix and then fades the layer in. Hiding goes
 * through the same controllers with a fade.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.base.tagging.TaggablePhoto;
import com.facebook.photos.photogallery.PhotoView;
import com.facebook.photos.photogallery.util.FadeVisibilityController;

public final class TagGalleryView extends PhotoView<TaggablePhoto> {
    boolean forcePosition;
    /**
     * Built in a field initializer, which runs after the PhotoView constructor, so it relies on
     * that constructor having already set the photo and the image view.
     */
    FaceBoxLayout faceBoxLayer = new FaceBoxLayout(getContext(), getZoomableImageView(), getPhoto().getFaceBoxes());
    TagGalleryViewListener listener;
    boolean pendingFlag;
    VignetteView spotlight;
    private FadeVisibilityController spotlightAnimator;
    private FadeVisibilityController faceBoxesAnimator;
    TagOverlayView tagLayer;
    private FadeVisibilityController tagsAnimator;

    public TagGalleryView(Context context, TaggablePhoto taggablePhoto, boolean removable) {
        super(context, taggablePhoto);
        this.faceBoxLayer.setListener(new GalleryFaceBoxListener(this));
        addView(this.faceBoxLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.tagLayer = new TagOverlayView(getContext(), getZoomableImageView(), getPhoto().getTags(), removable);
        this.tagLayer.setTagOverlayListener(new GalleryTagOverlayListener(this));
        addView(this.tagLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.spotlight = new VignetteView(getContext());
        addView(this.spotlight, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getZoomableImageView().setZoomListener(new GalleryZoomListener(this));
        // Tags and face boxes fade over 150 ms and the spotlight over 300 ms.
        this.tagsAnimator = new FadeVisibilityController(this.tagLayer, 150L, false);
        this.faceBoxesAnimator = new FadeVisibilityController(this.faceBoxLayer, 150L, false);
        this.spotlightAnimator = new FadeVisibilityController(this.spotlight, 300L, false);
        // All three layers are hidden at once without a fade, so a new page opens showing only the
        // photo.
        setTagsAnimatorVisible(false);
        setFaceBoxesAnimatorVisible(false);
        setSpotlightVisible(false);
    }

    public final void setTagsAndFaceboxesEnabled(boolean enabled) {
        this.tagLayer.setEnabled(enabled);
        this.faceBoxLayer.setEnabled(enabled);
    }

    public final void setForcePosition(boolean forcePosition) {
        this.forcePosition = forcePosition;
    }

    public final void loadImages() {
        this.tagLayer.setTags(getPhoto().getTags());
    }

    /**
     * Only reports whether the tag layer is visible.
     */
    public final boolean runPendingAction() {
        return this.tagsAnimator.isVisible();
    }

    public final void showTags() {
        showTagsLayer();
    }

    private void showTagsLayer() {
        // Positions are refreshed before the fade so the tags appear at the current zoom, not
        // where they were last shown.
        this.tagLayer.refreshTagPositions();
        this.tagsAnimator.showView(true);
    }

    public final void hideTags() {
        // The argument is the animate flag, so the tags fade out rather than vanish.
        setTagsAnimatorVisible(true);
    }

    private void setTagsAnimatorVisible(boolean animate) {
        this.tagsAnimator.hideView(animate);
    }

    /**
     * Only deselects the selected tag; the tag layer's visibility is left unchanged.
     */
    public final void hideTagsLayer() {
        this.tagLayer.deselectTag();
    }

    public final Rect getSelectedRemovableTagDisplayRect() {
        return this.tagLayer.getSelectedRemovableTagDisplayRect();
    }

    public final void removeTag(Tag tag) {
        this.tagLayer.removeTag(tag);
    }

    public final void refreshFaceBoxes() {
        // Rebuilds every face box view from the photo's current list, dropping the old views.
        this.faceBoxLayer.setFaceBoxes(getPhoto().getFaceBoxes());
    }

    public final void showFaceBox(FaceBox faceBox) {
        // The box must be in the list the layer last received; otherwise the layer throws.
        this.faceBoxLayer.showFaceBox(faceBox);
    }

    public final void hideFaceBox(FaceBox faceBox) {
        this.faceBoxLayer.hideFaceBox(faceBox);
    }

    public final boolean isFaceBoxesShown() {
        return this.faceBoxesAnimator.isVisible();
    }

    public final void showFaceBoxes() {
        showFaceBoxesLayer();
    }

    private void showFaceBoxesLayer() {
        // As with tags, the boxes are placed at the current zoom before they fade in.
        this.faceBoxLayer.positionAllFaceBoxes();
        this.faceBoxesAnimator.showView(true);
    }

    public final void hideFaceBoxes() {
        setFaceBoxesAnimatorVisible(true);
    }

    private void setFaceBoxesAnimatorVisible(boolean animate) {
        this.faceBoxesAnimator.hideView(animate);
    }

    public final boolean isSpotlightShown() {
        return this.spotlightAnimator.isVisible();
    }

    /**
     * Position and radius are set before the fade starts, so the first visible frame already shows
     * the new spot.
     */
    public final void setSpotlight(PointF pointF, float radius) {
        this.spotlight.setPosition(pointF);
        this.spotlight.setRadius(radius);
        this.spotlightAnimator.show();
    }

    /**
     * Hides the spotlight; animate chooses a fade over an instant hide.
     */
    public final void setSpotlightVisible(boolean animate) {
        this.spotlightAnimator.hideView(animate);
    }

    public final void setListener(TagGalleryViewListener tagGalleryListener) {
        this.listener = tagGalleryListener;
    }
}
