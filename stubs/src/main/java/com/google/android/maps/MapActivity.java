package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the device-only Google Maps add-on class of the same name (not app code): the base
 * activity of map screens.
 */
public abstract class MapActivity extends Activity {
  /** Whether the screen shows a route; the map service asks this for its terms. */
  protected abstract boolean isRouteDisplayed();
}
