/*
 * A callback that receives events through a single onEvent method.
 */
package com.facebook.common.events;

/** Hears events. */
public interface EventListener {
  void onEvent(Event event);
}
