/*
 * Click handler on the map that asks the map view's listener to open the map; clicks are dropped
 * while that listener is null.
 */
package com.facebook.orca.contactcard;

import android.view.View;

final class MapClickListener
  implements View.OnClickListener
{
  final MapSectionView view;

  MapClickListener(MapSectionView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clicked)
  {
    if (this.view.listener != null)
      this.view.listener.onOpenMap();
  }
}
