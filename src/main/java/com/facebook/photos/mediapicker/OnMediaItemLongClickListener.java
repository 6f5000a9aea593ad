package com.facebook.photos.mediapicker;

/** Hears long clicks on a grid cell. */
public interface OnMediaItemLongClickListener {
  void onItemLongClicked(MediaItemViewHolder holder);
}
