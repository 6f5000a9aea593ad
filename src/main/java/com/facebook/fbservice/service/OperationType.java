package com.facebook.fbservice.service;

import com.google.common.base.Preconditions;

/** Names one kind of service operation; the registry routes operations to queues by it. */
public final class OperationType {
  private final String name;

  public OperationType(String name) {
    this.name = Preconditions.checkNotNull(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof OperationType && name.equals(((OperationType) other).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
