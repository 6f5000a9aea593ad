package com.google.android.maps;

/**
 * Stand-in for the device-only Google Maps add-on class of the same name (not app code): a marker
 * with its point, title and snippet.
 */
public class OverlayItem {
  protected final GeoPoint mPoint;
  protected final String mTitle;
  protected final String mSnippet;

  public OverlayItem(GeoPoint point, String title, String snippet) {
    this.mPoint = point;
    this.mTitle = title;
    this.mSnippet = snippet;
  }

  public GeoPoint getPoint() {
    return mPoint;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getSnippet() {
    return mSnippet;
  }
}
