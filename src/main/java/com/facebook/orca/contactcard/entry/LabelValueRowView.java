/*
 * A clickable row showing a label and a value from the shared entry layout. Both setters take
 * either a string resource id or a string.
 */
package com.facebook.orca.contactcard.entry;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.widget.CustomRelativeLayout;

public class LabelValueRowView extends CustomRelativeLayout
{
  private final TextView valueView;
  private final TextView labelView;

  /**
   * These are the standard view constructors, so the row can be built in code or inflated from
   * XML; each one ends in the three-argument constructor.
   */
  public LabelValueRowView(Context context)
  {
    this(context, null);
  }

  public LabelValueRowView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public LabelValueRowView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setContentView(R.layout.contacts_entry_view);
    setClickable(true);
    // Uses the holo-style item background on API level 14 and above, and the platform list
    // selector below that.
    if (Build.VERSION.SDK_INT >= 14)
      setBackgroundResource(R.drawable.orca_item_background_holo_light);
    else
      setBackgroundResource(android.R.drawable.list_selector_background);
    // Both text views are looked up right after the layout is set, so the setters work as soon as
    // construction finishes.
    this.valueView = ((TextView)getView(R.id.item_value));
    this.labelView = ((TextView)getView(R.id.item_label));
  }

  public void setLabelText(int resId)
  {
    this.labelView.setText(resId);
  }

  public void setLabelText(String text)
  {
    this.labelView.setText(text);
  }

  public void setValueText(int resId)
  {
    this.valueView.setText(resId);
  }

  public void setValueText(String text)
  {
    this.valueView.setText(text);
  }
}
