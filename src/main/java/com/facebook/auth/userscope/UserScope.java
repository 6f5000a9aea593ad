package com.facebook.auth.userscope;

import com.facebook.inject.Scope;
import com.google.inject.Key;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;
import javax.inject.Provider;

/**
 * The user scope: keeps one instance per binding until {@link #clear()}, which AuthOperations
 * calls at login and logout, so no instance outlives the user it was made for.
 */
public class UserScope implements Scope {
  @GuardedBy("this")
  private final Map<Key<?>, Object> instances = new HashMap<Key<?>, Object>();

  public UserScope() {}

  @Override
  public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
    return new Provider<T>() {
      @Override
      public T get() {
        return getOrCreate(key, unscoped);
      }
    };
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return UserScoped.class;
  }

  /** Drops every instance; the next get makes new ones. */
  public synchronized void clear() {
    instances.clear();
  }

  @SuppressWarnings("unchecked")
  private synchronized <T> T getOrCreate(Key<T> key, Provider<T> unscoped) {
    if (instances.containsKey(key)) {
      return (T) instances.get(key);
    }
    T instance = unscoped.get();
    instances.put(key, instance);
    return instance;
  }
}
