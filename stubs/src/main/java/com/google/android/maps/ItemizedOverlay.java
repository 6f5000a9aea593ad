package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device-only Google Maps add-on class of the same name (not app code): a list of
 * markers that subclasses supply through createItem/size and publish with populate, with one
 * focused marker and a listener for focus changes. It draws nothing.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> {
  /** Hears the focused marker change (null when focus is cleared). */
  public interface OnFocusChangeListener {
    void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
  }

  private final List<Item> items = new ArrayList<>();
  private Item focus;
  private OnFocusChangeListener focusListener;

  public ItemizedOverlay(Drawable defaultMarker) {
  }

  /** Puts the marker's anchor at the middle of its bottom edge. */
  protected static Drawable boundCenterBottom(Drawable marker) {
    if (marker != null) {
      int width = marker.getIntrinsicWidth();
      int height = marker.getIntrinsicHeight();
      marker.setBounds(-width / 2, -height, width - width / 2, 0);
    }
    return marker;
  }

  protected abstract Item createItem(int i);

  public abstract int size();

  /** Reads every marker from createItem; call after the subclass's list changes. */
  protected final void populate() {
    items.clear();
    for (int i = 0; i < size(); i++) {
      items.add(createItem(i));
    }
    if (focus != null && !items.contains(focus)) {
      focus = null;
    }
  }

  public final Item getItem(int position) {
    return items.get(position);
  }

  public void setFocus(Item item) {
    if (focus != item) {
      focus = item;
      if (focusListener != null) {
        focusListener.onFocusChanged(this, item);
      }
    }
  }

  public void setOnFocusChangeListener(OnFocusChangeListener listener) {
    this.focusListener = listener;
  }
}
