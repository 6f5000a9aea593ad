package com.facebook.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar of the app's own settings screens; a {@link TitleBar} laid out from XML. */
public class FbTitleBar extends TitleBar {
  public FbTitleBar(Context context) {
    super(context);
  }

  public FbTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
