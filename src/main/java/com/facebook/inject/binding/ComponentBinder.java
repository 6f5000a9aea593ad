package com.facebook.inject.binding;

import com.facebook.inject.AbstractMembersInjector;

import java.util.Map;

/**
 * Binds a class the system creates (activity, fragment) to the members injector that fills it.
 */
public final class ComponentBinder<T> {
  private final Map<Class<?>, AbstractMembersInjector<?>> injectors;
  private final Class<T> componentClass;

  public ComponentBinder(Map<Class<?>, AbstractMembersInjector<?>> injectors, Class<T> componentClass) {
    this.injectors = injectors;
    this.componentClass = componentClass;
  }

  public void toInjector(AbstractMembersInjector<? super T> membersInjector) {
    injectors.put(componentClass, membersInjector);
  }
}
