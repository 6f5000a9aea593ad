/*
 * Records where a drag on a crop corner handle began: the touch start point, the handle's left and
 * top at that moment, and the owning layout.
 */
package com.facebook.photos.crop.layout;

final class CropDragAnchor {

  final CropImageLayout layout;
  CropCornerView handle;
  float startX;
  float startY;
  float handleLeft;
  float handleTop;

  public CropDragAnchor(CropImageLayout owner, CropCornerView cropCorner, float startX1, float startY1) {

    layout = owner;
    startX = startX1;
    startY = startY1;
    handleLeft = cropCorner.getLeft();
    handleTop = cropCorner.getTop();
    handle = cropCorner;
  }
}
