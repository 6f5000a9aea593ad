package com.facebook.maps;

/** Whether a map image is shown at once or only after the user presses a button over it. */
public enum MapImageVisibility {
  VISIBLE,
  GUARDED_BY_BUTTON
}
