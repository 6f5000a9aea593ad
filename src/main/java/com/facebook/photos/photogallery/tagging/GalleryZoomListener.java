package com.facebook.photos.photogallery.tagging;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.facebook.widget.images.zoomableimageview.ZoomListener;
import com.facebook.widget.images.zoomableimageview.ZoomableImageView;

/**
 * Keeps a TagGalleryView's overlays on the photo while it zooms and pans, and passes taps on the
 * photo to the view's listener as points in fractions of the photo size (null outside the photo).
 */
final class GalleryZoomListener implements ZoomListener {
  final TagGalleryView view;

  GalleryZoomListener(TagGalleryView view) {
    this.view = view;
  }

  @Override
  public void onZoomChanged() {
    if (view.tagLayer == null) {
      return;
    }
    view.tagLayer.refreshTagPositions();
    view.faceBoxLayer.positionAllFaceBoxes();
    view.spotlight.setTransformMatrix(view.getZoomableImageView().getPhotoDisplayMatrix());
  }

  @Override
  public void onSingleTap(PointF point) {
    if (view.listener != null) {
      view.listener.onPointTapped(toPhotoPoint(point));
    }
  }

  @Override
  public void onLongPress(PointF point) {
    if (view.listener != null) {
      view.listener.onPointLongPressed(toPhotoPoint(point));
    }
  }

  private PointF toPhotoPoint(PointF viewPoint) {
    ZoomableImageView image = view.getZoomableImageView();
    if (image.getPhotoWidth() == 0 || image.getPhotoHeight() == 0) {
      return null;
    }
    Matrix inverse = new Matrix();
    if (!image.getPhotoDisplayMatrix().invert(inverse)) {
      return null;
    }
    float[] point = {viewPoint.x, viewPoint.y};
    inverse.mapPoints(point);
    float x = point[0] / image.getPhotoWidth();
    float y = point[1] / image.getPhotoHeight();
    if (x < 0 || x > 1 || y < 0 || y > 1) {
      return null;
    }
    return new PointF(x, y);
  }
}
