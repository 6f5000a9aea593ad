package com.facebook.photos.mediapicker;

/** Hears clicks on a grid cell. */
public interface OnMediaItemClickListener {
  void onItemClicked(MediaItemViewHolder holder);
}
