/*
 * A clickable row showing one contact phone's label and number. Taps reach a PhoneEntryListener
 * through PhoneEntryClickListener, which reads the package-private listener and contactPhone
 * fields at click time. setContactPhone fills the row, and setListener may be called at any point.
 */
package com.facebook.orca.contactcard.entry;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.contacts.graphql.ContactPhone;
import com.facebook.widget.CustomRelativeLayout;

public final class PhoneEntryView extends CustomRelativeLayout
{
  PhoneEntryListener listener;
  ContactPhone contactPhone;
  private final TextView valueView;
  private final TextView labelView;

  /**
   * This is the only public constructor. It passes through private overloads whose extra argument
   * is never read, ending in the one that builds the row with no attributes or style.
   */
  public PhoneEntryView(Context context)
  {
    this(context, (byte)0);
  }

  private PhoneEntryView(Context context, byte unused)
  {
    this(context, '\0');
  }

  private PhoneEntryView(Context context, char unused)
  {
    super(context, null, 0);
    setContentView(R.layout.contacts_entry_view);
    setClickable(true);
    // Uses the holo item background on API 14 and above, and the platform list selector below
    // that.
    if (Build.VERSION.SDK_INT >= 14)
      setBackgroundResource(R.drawable.orca_item_background_holo_light);
    else
      setBackgroundResource(android.R.drawable.list_selector_background);
    // The click handler is attached to every row. A tap before setListener is ignored, and a tap
    // after setListener but before setContactPhone passes null.
    setOnClickListener(new PhoneEntryClickListener(this));
    this.valueView = ((TextView)getView(R.id.item_value));
    this.labelView = ((TextView)getView(R.id.item_label));
  }

  /**
   * The phone must be non-null; its label and number are copied into the two text views.
   */
  public final void setContactPhone(ContactPhone contactPhone)
  {
    this.contactPhone = contactPhone;
    this.labelView.setText(this.contactPhone.getLabel());
    this.valueView.setText(this.contactPhone.getNumber());
  }

  public final void setListener(PhoneEntryListener listener)
  {
    this.listener = listener;
  }
}
