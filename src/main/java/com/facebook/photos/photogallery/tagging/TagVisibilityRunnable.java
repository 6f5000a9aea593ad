package com.facebook.photos.photogallery.tagging;

import android.view.View;

import com.facebook.photos.photogallery.util.ViewHelper;

/**
 * Makes the tag visible once the layout that applies its margins has run.
 */
final class TagVisibilityRunnable implements Runnable {
  final TagShowRunnable owner;

  TagVisibilityRunnable(TagShowRunnable tagShowRunnable) {
    this.owner = tagShowRunnable;
  }

  @Override
  public final void run() {
    ViewHelper.setVisibility(this.owner.tagView, View.VISIBLE);
  }
}
