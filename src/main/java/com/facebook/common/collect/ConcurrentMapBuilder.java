/*
 * Creates a fresh ConcurrentHashMap on each build, sized by the last initialCapacity that was set.
 */
package com.facebook.common.collect;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Builds a ConcurrentHashMap with a given initial capacity. */
public final class ConcurrentMapBuilder {
  /**
   * Sixteen unless initialCapacity is called.
   */
  private int initialCapacity = 16;

  public ConcurrentMapBuilder initialCapacity(int initialCapacity) {
    this.initialCapacity = initialCapacity;
    return this;
  }

  public <K, V> ConcurrentMap<K, V> build() {
    return new ConcurrentHashMap<K, V>(initialCapacity);
  }
}
