package com.facebook.inject;

/**
 * Fills the dependencies of an object the system created (activity, fragment), asking this
 * injector view for them; bound with {@code bindComponent(...).toInjector(...)}.
 */
public abstract class AbstractMembersInjector<T> extends ForwardingInjector {
  public abstract void injectMembers(T instance);
}
