/*
 * Opens the typeahead for a target once the zoom to it ends, animating only when no animator proxy
 * is needed. start is the target's bottom centre on screen and end is the band bottom, both as
 * passed in by focusTarget.
 */
package com.facebook.photos.photogallery.tagging;

import android.graphics.PointF;

import com.facebook.photos.base.tagging.TagTarget;
import com.facebook.widget.images.zoomableimageview.ZoomAndPanListener;
import com.nineoldandroids.view.animation.AnimatorProxy;

final class ZoomToTargetEndListener implements ZoomAndPanListener {
  final TaggingController owner;
  final TagTarget target;
  final PointF start;
  final PointF end;

  ZoomToTargetEndListener(TaggingController taggingController, TagTarget tagTarget,
      PointF start, PointF end) {
    this.owner = taggingController;
    this.target = tagTarget;
    this.start = start;
    this.end = end;
  }

  @Override
  public final void onAnimationEnd() {
    this.owner.typeahead
        .openForTarget(!AnimatorProxy.NEEDS_PROXY, this.owner.taggable, this.target, this.start, this.end);
  }
}
