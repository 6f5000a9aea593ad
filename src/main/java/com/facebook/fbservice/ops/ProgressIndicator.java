package com.facebook.fbservice.ops;

/** Shown while an operation runs; both calls come on the main thread. */
public interface ProgressIndicator {
  void show();

  void hide();
}
