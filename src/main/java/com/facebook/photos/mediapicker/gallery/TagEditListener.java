/*
 * Drives the gallery fragment through a tagging session that TaggingController reports. Starting a
 * session hides the overlay and face boxes, pins the photo, and locks paging and gestures.
 * onZoomEnded releases these, and onZoomOutStarted restores the tags, buttons and overlay. Between
 * those calls, tagAdded records whether any tag was saved, so that a zoom-out without one is
 * logged as abandoned.
 */
package com.facebook.photos.mediapicker.gallery;

import android.util.Pair;

import com.facebook.photos.base.analytics.TagEntryPoint;
import com.facebook.photos.base.analytics.TagSource;
import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.photogallery.PhotoView;
import com.facebook.photos.photogallery.tagging.TaggingListener;
import com.facebook.photos.photogallery.tagging.TagGalleryView;

import java.util.List;

final class TagEditListener implements TaggingListener{
  final TaggingPhotoGalleryFragment fragment;
  /**
   * Set by onTagSaved and cleared by onZoomOutStarted, so it covers a single tagging session.
   */
  private boolean tagAdded;

  TagEditListener(TaggingPhotoGalleryFragment fragment){
    this.fragment = fragment;
    this.tagAdded = false;
  }

  @Override
  public void onTaggingStarted() {
    fragment.hideOverlay();
    fragment.getCurrentPhotoView().hideFaceBoxes();
    fragment.getCurrentPhotoView().setForcePosition(true);
    fragment.getCurrentPhotoView().getZoomableImageView().disableGestures();
    fragment.lockPaging();
    fragment.analyticsLogger.logTaggingStarted(TagSource.PRODUCTION);
  }

  @Override
  public void onFaceBoxFocused(FaceBox faceBox) {
    // FaceRecognitionListener uses this id to refresh suggestions when the focused face is
    // recognized.
    fragment.selectedFaceName = faceBox.getId();
  }

  @Override
  public void onTagSaved(Tag tag, int nameType) {
    List<Tag> galleryTags = fragment.getCurrentPhoto().getTags();
    // Tags without an id are skipped when a tag with the same label already exists
    if (tag.getId() > 0 || !containsTag(galleryTags, tag)) {
      tagAdded = true;
      // The tag goes into the photo's own list; then the view reloads and the tag store is told.
      galleryTags.add(tag);
      fragment.getCurrentPhotoView().loadImages();
      // A tag placed on a face box hides that box; TagEventListener.onTagRemoved shows it again.
      if (tag.getTagTarget() instanceof FaceBox) {
        fragment.getCurrentPhotoView().hideFaceBox((FaceBox)tag.getTagTarget());
      }
      fragment.purgeableGate.addTag(fragment.getCurrentPhoto().getId(), tag);
      // Choosing the entry point: a face box target wins. Otherwise, a tag saved outside tag mode
      // came from a long press, and anything else was a tap in tag mode.
      TagEntryPoint entrypoint = TagEntryPoint.TAP_ANYWHERE;
      if (tag.getTagTarget() instanceof FaceBox) {
        entrypoint = TagEntryPoint.FACEBOX;
      } else if (!fragment.isTagModeActive()) {
        entrypoint = TagEntryPoint.PRESS_AND_HOLD;
      }
      fragment.analyticsLogger.logTagAdded(tag.getTagType(), nameType, entrypoint, TagSource.PRODUCTION);
    }

  }

  @Override
  public void onZoomOutStarted() {
    // Clearing the focused face stops FaceRecognitionListener from replacing suggestions after the
    // session.
    fragment.selectedFaceName = null;
    // A session begun by a long press outside tag mode leaves tag mode fully. In tag mode, the
    // tags of every active page and the tag button come back instead.
    if (!this.fragment.isTagModeActive()) {
      this.fragment.leaveTagMode();
    } else {
      for (Pair<Integer, PhotoView> entry : this.fragment.getActiveViews()) {
        ((TagGalleryView) entry.second).showTags();
      }
      if (!this.fragment.tagButtonAnimator.isVisible()) {
        this.fragment.tagButtonAnimator.show();
      }
    }
    fragment.getCurrentPhotoView().showFaceBoxes();
    // The flag is reset here so that the next session starts counting afresh.
    if (!tagAdded) {
      fragment.analyticsLogger.logTaggingAbandoned(TagSource.PRODUCTION);
    } else {
      tagAdded = false;
    }

    fragment.showOverlay();
  }

  @Override
  public void onTaggingCancelled() {
    fragment.analyticsLogger.logTaggingCancelled(TagSource.PRODUCTION);
  }

  @Override
  public void onZoomEnded() {
    fragment.getCurrentPhotoView().setForcePosition(false);
    fragment.getCurrentPhotoView().getZoomableImageView().enableGestures();
    // Paging stays locked when the select button is hidden, which is also the case in which
    // onCreateView disabled gallery paging.
    if (!fragment.selectButtonHidden) {
      fragment.unlockPaging();
    }
  }

  /**
   * Matches by label alone, using equals, so two tags with the same text count as duplicates.
   */
  private boolean containsTag(List<Tag> tags, Tag tag) {
    for (Tag existingTag: tags) {
      if (existingTag.getLabel().equals(tag.getLabel())) {
        return true;
      }
    }
    return false;
  }
}
