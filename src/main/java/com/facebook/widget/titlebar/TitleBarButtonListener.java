package com.facebook.widget.titlebar;

/** Hears a tap on a title bar button. */
public abstract class TitleBarButtonListener {
  public abstract void onButtonClicked(TitleBarButtonSpec buttonSpec);
}
