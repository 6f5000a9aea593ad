/*
 * Map overlay item that adds three read-only values to OverlayItem's point, title and snippet: a
 * radius, a user key and a message. ThreadViewMapFocusListener passes the focused item to the map
 * activity, which can read these values back.
 */
package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.Message;
import com.facebook.user.model.UserKey;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

final class ThreadViewMapItem extends OverlayItem {
  final ThreadViewMapActivityImpl activity;
  private final float radius;
  private final UserKey userKey;
  private final Message message;

  public ThreadViewMapItem(ThreadViewMapActivityImpl activity, GeoPoint point,
      float radius, String title, String snippet, UserKey userKey, Message message) {
    super(point, title, snippet);
    this.activity = activity;
    this.userKey = userKey;
    this.radius = radius;
    this.message = message;
  }

  public final UserKey getUserKey() {
    return userKey;
  }

  public final Message getMessage() {
    return message;
  }

  public final float getRadius() {
    return radius;
  }
}
