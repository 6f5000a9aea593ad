/*
 * Immutable pair holding a binding Key together with a ModuleHandle, both as public final fields.
 */
package com.facebook.inject;

import com.google.inject.Key;

public final class BindingHolder<T> {
  public final Key<T> key;
  public final ModuleHandle handle;

  public BindingHolder(Key<T> key, ModuleHandle handle) {
    this.key = key;
    this.handle = handle;
  }
}
