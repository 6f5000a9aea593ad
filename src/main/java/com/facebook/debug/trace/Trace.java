package com.facebook.debug.trace;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named trace made of named events; tags added to an event are logged. */
public class Trace {
  private static final String TAG = "Trace";

  private final String name;
  private final Map<String, Event> events = new LinkedHashMap<String, Event>();

  public Trace(String name) {
    this.name = name;
  }

  public synchronized Event getEvent(String eventName) {
    Event event = events.get(eventName);
    if (event == null) {
      event = new Event(eventName);
      events.put(eventName, event);
    }
    return event;
  }

  /** One event of the trace with its tags. */
  public final class Event {
    private final String eventName;
    private final Map<String, String> tags = new LinkedHashMap<String, String>();

    Event(String eventName) {
      this.eventName = eventName;
    }

    public synchronized Event addTag(String key, String value) {
      tags.put(key, value);
      Log.v(TAG, name + "/" + eventName + ": " + key + "=" + value);
      return this;
    }
  }
}
