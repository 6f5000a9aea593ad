package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The on/off switch shown in action bars (the chat-heads settings' menu item). */
public class BetterSwitch extends Switch {
  public BetterSwitch(Context context) {
    super(context);
  }

  public BetterSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BetterSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
