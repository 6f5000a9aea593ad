/*
 * Handles touches and tag changes on a single gallery page for TaggingPhotoGalleryFragment.
 * Depending on tag mode, a tap either toggles the overlay or starts tagging at the touched point.
 * Long presses and face box taps start tagging directly through the fragment's TaggingController.
 * Removing a tag updates the photo's list, the view and the fragment's tag store.
 */
package com.facebook.photos.mediapicker.gallery;

import android.graphics.PointF;

import com.facebook.photos.base.analytics.TagSource;
import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.base.tagging.TagPoint;
import com.facebook.photos.photogallery.tagging.TagGalleryViewListener;

final class TagEventListener implements TagGalleryViewListener {
  final TaggingPhotoGalleryFragment fragment;

  TagEventListener(TaggingPhotoGalleryFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onPointTapped(PointF point) {
    if (!fragment.taggingEnabled || !fragment.isTagModeActive()) {
      // removingTag is set by the overlay touch listener when this same touch dismissed a
      // removable tag, so the tap does nothing more.
      if (!fragment.removingTag) {
        if (fragment.isControlsVisible()) {
          fragment.hideOverlay();
        } else {
          fragment.showOverlay();
        }
      }
    } else if (point != null && fragment.getCurrentPhotoView().isLoaded()) {
      // Tagging needs a touched point and a loaded photo; without them a tap in tag mode is
      // ignored.
      fragment.tagController.startTagging(fragment.getCurrentPhoto(),
          new TagPoint(point, fragment.taggingProfiles));
    }
  }

  @Override
  public void onPointLongPressed(PointF point) {
    // A long press starts tagging on a taggable page, in tag mode or out of it (press and hold).
    if (point != null && fragment.getCurrentPhotoView().isLoaded() && fragment.taggingEnabled) {
      fragment.tagController.startTagging(fragment.getCurrentPhoto(),
          new TagPoint(point, fragment.taggingProfiles));
    }
  }

  @Override
  public void onTagRemoved(Tag tag) {
    fragment.getCurrentPhoto().getTags().remove(tag);
    fragment.getCurrentPhotoView().removeTag(tag);
    // Undoes onTagSaved's hiding of the face box and marks the box as untagged again.
    if (tag.getTagTarget() instanceof FaceBox) {
      fragment.getCurrentPhotoView().showFaceBox((FaceBox)tag.getTagTarget());
      ((FaceBox)tag.getTagTarget()).setTagged(false);
    }
    fragment.purgeableGate.removeTag(fragment.getCurrentPhoto().getId(), tag);
    fragment.analyticsLogger.logTagRemoved(TagSource.PRODUCTION);
  }

  @Override
  public void onFaceBoxSelected(FaceBox faceBox) {
    fragment.tagController.startTagging(fragment.getCurrentPhoto(), faceBox);
  }
}
