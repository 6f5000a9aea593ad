/*
 * Runs once a tag view has a size: it places the view with positionTag, then shows it. With an
 * animator proxy, placement is done through layout margins, so showing waits for the next layout
 * through TagVisibilityRunnable. Otherwise the view becomes visible at once, since translation
 * applies without a layout pass.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.View;

import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.photogallery.util.ViewLayoutHelper;
import com.facebook.photos.photogallery.util.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

final class TagShowRunnable implements Runnable {
  final Tag tag;
  final TagView tagView;
  final TagOverlayView owner;

  TagShowRunnable(TagOverlayView tagOverlayView, Tag tag, TagView tagView) {
    this.owner = tagOverlayView;
    this.tag = tag;
    this.tagView = tagView;
  }

  @Override
  public final void run() {
    this.owner.positionTag(this.tag);
    if (AnimatorProxy.NEEDS_PROXY) {
      ViewLayoutHelper.runOnLayout(this.tagView, new TagVisibilityRunnable(this));
    } else {
      ViewHelper.setVisibility(this.tagView, View.VISIBLE);
    }
  }
}
