/*
 * Map section callbacks: one to open the map and one to ask for the map image to be shown.
 */
package com.facebook.orca.contactcard;

public abstract interface MapActionListener
{
  public abstract void onOpenMap();

  public abstract void onShowMap();
}
