package com.facebook.orca.contactcard;

/** What every contact card host hears: the map was asked for. */
public interface ContactCardBaseListener {
  void onOpenMap();
}
