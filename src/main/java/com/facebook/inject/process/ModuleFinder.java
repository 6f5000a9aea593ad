package com.facebook.inject.process;

import com.facebook.inject.InjectionModule;

import java.util.List;

/**
 * Receives either an empty string or a colon-prefixed name from ProcessBindingsLoader.
 */
public interface ModuleFinder {
  
  /**
   * Find the list of modules which should be installed on the process with the given private name.
   */
  List<Class<? extends InjectionModule>> findModules(String privProcessName);
}
