package com.facebook.orca.broadcast;

/** The two screens of the broadcast flow: the composer and the picker of its recipients. */
public enum BroadcastScreen {
    COMPOSE_BROADCAST,
    CONTACT_MULTIPICKER
}
