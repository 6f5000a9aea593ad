package com.facebook.common.listeners;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of listeners read by index (no iterator is allocated while notifying). */
public class ListenerList<T> {
  private final List<T> listeners = new ArrayList<T>();

  public void add(T listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void remove(T listener) {
    listeners.remove(listener);
  }

  public int size() {
    return listeners.size();
  }

  public T getListener(int index) {
    return listeners.get(index);
  }
}
