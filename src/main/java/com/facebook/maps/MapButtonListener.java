package com.facebook.maps;

/** Hears a press on the button that guards a map image. */
public interface MapButtonListener {
  void onButtonClicked();
}
