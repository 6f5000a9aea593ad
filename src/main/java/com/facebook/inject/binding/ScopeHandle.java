package com.facebook.inject.binding;

import com.facebook.inject.EnableableFlag;

/**
 * A handle for a scope that allows for resetting the scope.
 */
public final class ScopeHandle implements BindingHandle {
  private final EnableableFlag flag;

  public ScopeHandle(EnableableFlag flag) {
    this.flag = flag;
  }

  /**
   * Reset the scope by disabling the flag backing this handle.
   */
  public final ScopeHandle reset() {
    // The flag cannot be re-enabled, so a reset handle stays reset; returns this for chaining.
    flag.disable();
    return this;
  }
}
