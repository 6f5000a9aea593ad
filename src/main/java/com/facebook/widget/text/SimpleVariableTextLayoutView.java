package com.facebook.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text view for names in lists: text that does not fit is cut with an ellipsis. */
public class SimpleVariableTextLayoutView extends TextView {
  public SimpleVariableTextLayoutView(Context context) {
    this(context, null);
  }

  public SimpleVariableTextLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSingleLine(true);
    setEllipsize(TextUtils.TruncateAt.END);
  }
}
