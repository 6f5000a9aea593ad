package com.facebook.photos.mediapicker;

/** Hears the select box of a grid cell being ticked or cleared. */
public interface OnMediaItemSelectionListener {
  void onItemSelectionChanged(MediaItemViewHolder holder, boolean isSelected);
}
