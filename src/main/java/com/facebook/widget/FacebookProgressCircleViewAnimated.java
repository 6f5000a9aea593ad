/*
 * Makes a ProgressBar that starts indeterminate, showing ongoing motion rather than an amount.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's spinning progress circle: an indeterminate ProgressBar. */
public class FacebookProgressCircleViewAnimated extends ProgressBar {
  public FacebookProgressCircleViewAnimated(Context context) {
    // Delegates to the two-argument constructor, so either constructor sets indeterminate mode.
    this(context, null);
  }

  public FacebookProgressCircleViewAnimated(Context context, AttributeSet attrs) {
    super(context, attrs);
    setIndeterminate(true);
  }
}
