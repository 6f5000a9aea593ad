package com.facebook.orca.contactcard;

import android.view.View;

/**
 * A tap on the map opens it, but only if the section has a listener.
 */
final class MapClickListener
  implements View.OnClickListener
{
  final MapSectionView view;

  MapClickListener(MapSectionView paramMapSectionView)
  {
    this.view = paramMapSectionView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.view.listener != null)
      this.view.listener.onOpenMap();
  }
}
