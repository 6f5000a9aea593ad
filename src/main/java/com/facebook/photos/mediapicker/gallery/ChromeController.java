package com.facebook.photos.mediapicker.gallery;

/** Shows and hides the screen controls around the gallery (title bar and the like). */
public interface ChromeController {
  void show();

  void hide();
}
