/*
 * Sorts face boxes left to right by the left edge of their bounds, and by the top edge when left
 * edges are equal, so TaggingController steps through faces in screen order.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;

import java.util.Comparator;

final class FaceBoxPositionComparator implements Comparator {
  final TaggingController owner;

  FaceBoxPositionComparator(TaggingController taggingController) {
    this.owner = taggingController;
  }

  @Override
  public final int compare(Object first, Object second) {
    return compareByPosition((FaceBox) first, (FaceBox) second);
  }

  /**
   * For example, boxes at left 0.2, top 0.5 and at left 0.2, top 0.1 tie on left, so the second
   * sorts first.
   */
  private static int compareByPosition(FaceBox first, FaceBox second) {
    int compare = Float.compare(first.getBounds().left, second.getBounds().left);
    return compare == 0 ? Float.compare(first.getBounds().top, second.getBounds().top) : compare;
  }
}
