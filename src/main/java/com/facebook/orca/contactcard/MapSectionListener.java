/*
 * Connects the map section to the fragment. Opening the map goes to the card listener if one is
 * set, and showing the map goes through the zero-rating dialog.
 */
package com.facebook.orca.contactcard;

import com.facebook.zero.features.ZeroFeatureKey;

final class MapSectionListener
  implements MapActionListener
{
  final ContactCardFragment fragment;

  MapSectionListener(ContactCardFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onOpenMap()
  {
    if (this.fragment.contactCardListener != null)
      this.fragment.contactCardListener.onOpenMap();
  }

  @Override
  public final void onShowMap()
  {
    // The map is not revealed here; MapDialogListener.onConfirm does that once the user confirms
    // the dialog.
    this.fragment.zeroDialogController.showDialog(ZeroFeatureKey.VIEW_MAP, this.fragment.getFragmentManager());
  }
}
