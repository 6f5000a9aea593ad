package com.facebook.inject;

/**
 * Names the installed module a binding or declaration came from.
 */
public interface ModuleHandle {
  Class<? extends InjectionModule> getModuleClass();
}
