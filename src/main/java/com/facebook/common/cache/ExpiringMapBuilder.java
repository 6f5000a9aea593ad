package com.facebook.common.cache;

import com.google.common.cache.CacheBuilder;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/** Builds a concurrent map whose entries expire after a time since written, with a size cap. */
public final class ExpiringMapBuilder {
  private final CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();

  private ExpiringMapBuilder() {}

  public static ExpiringMapBuilder newBuilder() {
    return new ExpiringMapBuilder();
  }

  public ExpiringMapBuilder expireAfter(long duration, TimeUnit unit) {
    builder.expireAfterWrite(duration, unit);
    return this;
  }

  public ExpiringMapBuilder maximumSize(long size) {
    builder.maximumSize(size);
    return this;
  }

  public <K, V> ConcurrentMap<K, V> build() {
    return builder.<K, V>build().asMap();
  }
}
