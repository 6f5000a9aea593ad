package com.facebook.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A screen's own title bar (for screens without an action bar): the title on the left and the
 * buttons given by {@link TitleBarButtonSpec}s on the right.
 */
public class TitleBar extends LinearLayout {
  private final TextView titleView;
  private final LinearLayout buttonContainer;

  public TitleBar(Context context) {
    this(context, null);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    titleView = new TextView(context);
    titleView.setSingleLine(true);
    addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    buttonContainer = new LinearLayout(context);
    buttonContainer.setOrientation(HORIZONTAL);
    addView(buttonContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  public void setTitle(int titleResId) {
    titleView.setText(titleResId);
  }

  /** Replaces the buttons by one button per spec, in order: an icon when it has one, else its text. */
  public void setButtonSpecs(List<TitleBarButtonSpec> buttonSpecs) {
    buttonContainer.removeAllViews();
    for (TitleBarButtonSpec spec : buttonSpecs) {
      View button;
      if (spec.getDrawable() != null) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageDrawable(spec.getDrawable());
        button = imageButton;
      } else {
        Button textButton = new Button(getContext());
        textButton.setText(spec.getText());
        button = textButton;
      }
      buttonContainer.addView(button);
    }
  }
}
