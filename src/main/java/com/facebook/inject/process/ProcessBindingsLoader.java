/*
 * Loads a finder class by name through its no-arg constructor, then installs, in order, each
 * module it lists for the process's private name.
 */
package com.facebook.inject.process;

import com.facebook.common.process.ProcessName;
import com.facebook.inject.InjectionModule;
import com.facebook.inject.ModuleBinder;
import com.google.common.base.Throwables;

import java.util.List;

/**
 * Installs the modules found for a particular process, identified by its
 * private process name.
 */
final class ProcessBindingsLoader {

  public static void installModules(ProcessName processName, ModuleBinder binder) {
    try {
      String privProcessName = processName.getPrivateName();
  
      if (privProcessName == null) {
        throw new IllegalArgumentException("Unacceptable ProcessName with null private name");
      }
      
      // An empty name is passed as is; any other gets a colon prefix, e.g. "remote" becomes
      // ":remote".
      if (!privProcessName.equals("")) {
        privProcessName = ":" + privProcessName;
      }
      
      // The module finder is loaded reflectively by class name.
      ModuleFinder moduleFinder = (ModuleFinder) Class.forName("com.facebook.inject.process.ProcessModuleFinder").newInstance();
      List<Class<? extends InjectionModule>> modules = moduleFinder.findModules(privProcessName);
      
      for (Class<? extends InjectionModule> module : modules) {
        binder.installModule(module);
      }
    } catch (Exception e) {
      // Checked exceptions from reflection come out wrapped in a RuntimeException; runtime ones,
      // such as the null-name check above, are rethrown unchanged.
      throw Throwables.propagate(e);
    }
  }
}
