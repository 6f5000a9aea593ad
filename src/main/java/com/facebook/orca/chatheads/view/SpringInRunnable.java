package com.facebook.orca.chatheads.view;

/** Grows a new chat head to full size once the heads are in place, then hands it on. */
final class SpringInRunnable implements Runnable {
  final SpringInCallback callback;

  SpringInRunnable(SpringInCallback callback) {
    this.callback = callback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void run() {
    callback.chatHead.setScaleX(1f);
    callback.chatHead.setScaleY(1f);
    callback.resultFuture.set(callback.chatHead);
  }
}
