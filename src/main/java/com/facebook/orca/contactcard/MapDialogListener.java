/*
 * Listener for the zero-rating map dialog that the fragment registers. Confirming the dialog
 * reveals the map, and cancelling it changes nothing.
 */
package com.facebook.orca.contactcard;

import android.os.Parcelable;

import com.facebook.maps.MapImageVisibility;
import com.facebook.zero.ui.ZeroDialogListener;

final class MapDialogListener
  implements ZeroDialogListener
{
  final ContactCardFragment fragment;

  MapDialogListener(ContactCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onCancel()
  {
  }

  public final void onConfirm(Parcelable data)
  {
    // If no messages are bound yet, confirming does nothing and the map stays behind its button;
    // otherwise the map is refilled and then shown.
    if (this.fragment.messages != null)
    {
      this.fragment.mapSectionView.setGroupMessages(this.fragment.messages);
      this.fragment.mapSectionView.setMapImageVisibility(MapImageVisibility.VISIBLE);
    }
  }
}
