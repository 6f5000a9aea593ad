package com.facebook.inject.process;

import com.facebook.inject.InjectionModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module finder {@link ProcessBindingsLoader} loads: modules registered for a process,
 * keyed by "" (main process) or ":name".
 */
public final class ProcessModuleFinder implements ModuleFinder {
  private static final Map<String, List<Class<? extends InjectionModule>>> MODULES =
      new HashMap<String, List<Class<? extends InjectionModule>>>();

  /** Adds {@code module} to the modules installed in the process {@code privProcessName}. */
  public static synchronized void register(String privProcessName,
      Class<? extends InjectionModule> module) {
    List<Class<? extends InjectionModule>> modules = MODULES.get(privProcessName);
    if (modules == null) {
      modules = new ArrayList<Class<? extends InjectionModule>>();
      MODULES.put(privProcessName, modules);
    }
    modules.add(module);
  }

  @Override
  public List<Class<? extends InjectionModule>> findModules(String privProcessName) {
    synchronized (ProcessModuleFinder.class) {
      List<Class<? extends InjectionModule>> modules = MODULES.get(privProcessName);
      return modules == null
          ? new ArrayList<Class<? extends InjectionModule>>()
          : new ArrayList<Class<? extends InjectionModule>>(modules);
    }
  }
}
