/*
 * Turns typeahead events into tagging steps: saves and edits go to the controller's listener, and
 * a save on a face box moves focus to the next untagged face or zooms out. It shares the
 * controller's face-box list and current target.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;

final class TypeaheadEventListener implements TagEventListener {
  final TaggingController owner;

  TypeaheadEventListener(TaggingController taggingController) {
    this.owner = taggingController;
  }

  @Override
  public final void onTagSelected(Tag tag, int suggestionPosition) {
    this.owner.listener.onTagSaved(tag, suggestionPosition);
    FaceBox faceBox = null;
    if (this.owner.currentTarget instanceof FaceBox) {
      // The next box is looked up before the current one is removed, because nextFaceBox uses its
      // index: with boxes A, B, C and current B, it returns C.
      faceBox = this.owner.nextFaceBox((FaceBox) this.owner.currentTarget);
      this.owner.faceBoxes.remove(this.owner.currentTarget);
      this.owner.host.getTagGallery().refreshFaceBoxes();
    }
    // Zooms out when the target was no face or no other face remains.
    if (faceBox != null) {
      this.owner.focusTarget(faceBox, false);
    } else {
      this.owner.resetZoom();
    }
  }

  @Override
  public final void onTextChanged() {
    this.owner.listener.onTaggingCancelled();
  }

  @Override
  public final void onTapped() {
    this.owner.resetZoom();
  }
}
