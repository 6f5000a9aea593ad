/*
 * Holds the zoom, band height and top offset that TaggingController.computePlacement works out for
 * one target.
 */
package com.facebook.photos.photogallery.tagging;

final class TagPlacement {
  public float zoom;
  public float height;
  public float offset;
  final TaggingController owner;

  TagPlacement(TaggingController taggingController) {
    this.owner = taggingController;
  }
}
