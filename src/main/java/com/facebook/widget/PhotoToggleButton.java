package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that stays on or off. A click flips it and tells the listener; setChecked only sets
 * the state and tells no one, so code can mirror a state without starting its action again.
 */
public class PhotoToggleButton extends Button {
  private boolean checked;
  private OnCheckedChangeListener listener;

  public PhotoToggleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setChecked(false);
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    setActivated(checked);
    // The on state is shown in white, the off state in grey.
    setTextColor(checked ? 0xFFFFFFFF : 0xFF8D949E);
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean performClick() {
    setChecked(!checked);
    boolean handled = super.performClick();
    if (listener != null) {
      listener.onCheckedChanged(checked);
    }
    return handled;
  }
}
