/*
 * Forwards map overlay focus changes to the map activity. Only the focused item is passed; the
 * overlay is dropped.
 */
package com.facebook.orca.threadview;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

final class ThreadViewMapFocusListener implements ItemizedOverlay.OnFocusChangeListener {
  final ThreadViewMapActivityImpl activity;

  ThreadViewMapFocusListener(ThreadViewMapActivityImpl activity) {
    this.activity = activity;
  }

  public final void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
    // The item is passed through exactly as received, with no null check.
    ThreadViewMapActivityImpl.onMapItemFocused(activity, item);
  }
}
