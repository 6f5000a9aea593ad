package com.facebook.orca.activity;

import com.facebook.widget.titlebar.TitleBar;

/** An activity that may show its own title bar, and hands it out. */
public interface TitleBarProvider {
  boolean hasTitleBar();

  TitleBar getTitleBar();
}
