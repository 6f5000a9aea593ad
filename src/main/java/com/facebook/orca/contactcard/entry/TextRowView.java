/*
 * A clickable single-line text row built from its own layout, using the same version-dependent
 * background as the other entry rows.
 */
package com.facebook.orca.contactcard.entry;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.widget.CustomRelativeLayout;

public final class TextRowView extends CustomRelativeLayout
{
  private TextView textView;

  /**
   * The public constructor passes through private overloads whose extra argument is never read.
   */
  public TextRowView(Context context)
  {
    this(context, (byte)0);
  }

  private TextRowView(Context context, byte unused)
  {
    this(context, '\0');
  }

  private TextRowView(Context context, char unused)
  {
    // No attributes or style are passed. The row sets its layout, becomes clickable and picks the
    // holo background on API 14 and above, or the list selector below that.
    super(context, null, 0);
    setContentView(R.layout.contacts_text_row_view);
    setClickable(true);
    if (Build.VERSION.SDK_INT >= 14)
      setBackgroundResource(R.drawable.orca_item_background_holo_light);
    else
      setBackgroundResource(android.R.drawable.list_selector_background);
    // This is the only text view; setText writes to it, and it is assigned only here.
    this.textView = ((TextView)getView(R.id.item_text));
  }

  public final void setText(String text)
  {
    this.textView.setText(text);
  }
}
