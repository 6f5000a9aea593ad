package com.facebook.widget.images;

import android.graphics.drawable.Drawable;

/** Hears that a UrlImage's image arrived (from the cache or the network). */
public interface OnImageDownloadListener {
  void onImageDownloaded(Drawable drawable);
}
