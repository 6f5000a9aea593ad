/*
 * Reacts to face detection and recognition results on behalf of TaggingPhotoGalleryFragment,
 * reading and writing its package-visible fields. Results for any photo other than the one
 * currently shown are ignored.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.facerec.manager.FaceRecognitionCallback;
import com.facebook.facerec.model.FaceRecPhoto;
import com.facebook.photos.base.tagging.FaceBox;

final class FaceRecognitionListener implements FaceRecognitionCallback {
  final TaggingPhotoGalleryFragment fragment;

  FaceRecognitionListener(TaggingPhotoGalleryFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onFacesDetected(FaceRecPhoto photo) {
    // instructionsShown is shared with the fragment's onItemSelected, so whichever of the two
    // first sees face boxes shows the instructions and the other skips them.
    if (!fragment.instructionsShown && fragment.getCurrentPhoto().getId() == photo.getId()
        && fragment.getCurrentPhoto().hasFaceBoxes()) {
      fragment.taggingInstructions.show();
      fragment.instructionsShown = true;
    }
  }

  @Override
  public void onFacesRecognized(FaceRecPhoto photo) {
    // Suggestions are refreshed only while a face box is focused; TagEditListener sets
    // selectedFaceName on focus and clears it on zoom-out.
    if (fragment.selectedFaceName == null || fragment.getCurrentPhoto().getId() != photo.getId()) {
      return;
    }
    // Updates only when the focused box belongs to the recognized photo; the first match is
    // enough.
    for (FaceBox box : photo.getFaceBoxes()) {
      if (box.getId().equals(fragment.selectedFaceName)) {
        fragment.tagController.setSuggestions(fragment.faceRecognizer.getTagSuggestions());
        break;
      }
    }
  }
}
