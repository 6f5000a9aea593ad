/*
 * Tells the tagging listener that the zoom-and-pan animation started by animateZoomToTarget has
 * ended.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.widget.images.zoomableimageview.ZoomAndPanListener;

final class ZoomEndListener implements ZoomAndPanListener {
  final TaggingController owner;

  ZoomEndListener(TaggingController taggingController) {
    this.owner = taggingController;
  }

  @Override
  public final void onAnimationEnd() {
    this.owner.listener.onZoomEnded();
  }
}
