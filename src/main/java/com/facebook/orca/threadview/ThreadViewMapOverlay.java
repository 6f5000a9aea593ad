/*
 * Itemized map overlay backed by a list of ThreadViewMapItem that grows until cleared. The base
 * class reads the items through size and createItem.
 */
package com.facebook.orca.threadview;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.google.common.collect.Lists;

import java.util.List;

final class ThreadViewMapOverlay extends ItemizedOverlay {
  final ThreadViewMapActivityImpl activity;
  private List<ThreadViewMapItem> items;

  public ThreadViewMapOverlay(ThreadViewMapActivityImpl activity, Drawable defaultMarker) {
    // boundCenterBottom anchors the marker so its bottom center sits on each item's point.
    super(boundCenterBottom(defaultMarker));
    items = Lists.newArrayList();
    this.activity = activity;
  }

  protected final OverlayItem createItem(int index) {
    return items.get(index);
  }

  public final int size() {
    return items.size();
  }

  public final void addItems(List<ThreadViewMapItem> newItems) {
    items.addAll(newItems);
    // populate is called after every change to the list, so the overlay re-reads size and
    // createItem. Without it the map would keep the old items.
    populate();
  }

  public final void clearItems() {
    items.clear();
    populate();
  }
}
