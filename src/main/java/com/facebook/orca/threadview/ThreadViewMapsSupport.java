/*
 * Both checks use reflection, so the maps classes are named only by string, not linked directly.
 */
package com.facebook.orca.threadview;

// Static helpers to detect (and load) the optional Maps API.
public final class ThreadViewMapsSupport
{
  public static boolean isMapsAvailable()
  {
    try
    {
      // Class.forName does not return null, so the result depends only on whether the exception is
      // thrown.
      if (Class.forName("com.google.android.maps.MapActivity") != null) {
        return true;
      }
    } catch (ClassNotFoundException e) {
      return false;
    }
    return false;
  }

  public static Class getMapActivityClass()
  {
    try
    {
      Class c = Class.forName("com.facebook.orca.threadview.ThreadViewMapActivityImpl");
      return c; } catch (ClassNotFoundException e) {
    }
    // Null means the map activity class could not be loaded.
    return null;
  }
}
