/*
 * Handler for the map's show button. It asks the map view's listener to show the map and ignores
 * the click while that listener is null.
 */
package com.facebook.orca.contactcard;

import com.facebook.maps.MapButtonListener;

final class MapReadyListener
  implements MapButtonListener
{
  final MapSectionView view;

  MapReadyListener(MapSectionView view)
  {
    this.view = view;
  }

  public final void onButtonClicked()
  {
    if (this.view.listener != null)
      this.view.listener.onShowMap();
  }
}
