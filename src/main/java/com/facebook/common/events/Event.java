package com.facebook.common.events;

/** Something that happened; dispatch() delivers it to the ones who listen for it. */
public abstract class Event {
  public abstract void dispatch();
}
