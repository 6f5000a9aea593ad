package com.facebook.photos.photogallery.util;

/** A delayed hide of a FadeVisibilityController's view. */
final class PendingHideRunnable implements Runnable {
  final FadeVisibilityController controller;

  PendingHideRunnable(FadeVisibilityController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.hide();
  }
}
