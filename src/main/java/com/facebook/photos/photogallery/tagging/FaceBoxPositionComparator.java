package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;

import java.util.Comparator;

/**
 * Orders face boxes by left edge, then by top edge. Float.compare keeps the order total. Only
 * FaceBox objects may be compared.
 */
final class FaceBoxPositionComparator implements Comparator {
  final TaggingController owner;

  FaceBoxPositionComparator(TaggingController taggingController) {
    this.owner = taggingController;
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    return compareByPosition((FaceBox) obj, (FaceBox) obj2);
  }

  private static int compareByPosition(FaceBox faceBox, FaceBox faceBox2) {
    int compare = Float.compare(faceBox.getBounds().left, faceBox2.getBounds().left);
    return compare == 0 ? Float.compare(faceBox.getBounds().top, faceBox2.getBounds().top) : compare;
  }
}
