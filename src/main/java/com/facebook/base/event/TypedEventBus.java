package com.facebook.base.event;

/**
 * Base of holders that hand events of type {@code E} to handlers of type {@code H}.
 */
public class TypedEventBus<E, H> {
  public TypedEventBus() {}
}
