package com.facebook.reflex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * What the substituting inflater makes for ImageView tags: the plain ImageView (the Reflex runtime
 * that would show it is device-only).
 */
public class ImageViewFactoryEntry extends ImageView {
  public ImageViewFactoryEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
