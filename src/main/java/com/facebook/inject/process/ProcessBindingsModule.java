package com.facebook.inject.process;

import com.facebook.common.process.ProcessName;
import com.facebook.inject.AbstractModule;

/**
 * A module whose bindings depend on a particular process name. The binding
 * logic lives in {@link ProcessBindingsLoader}.
 */
public final class ProcessBindingsModule extends AbstractModule {

  private final ProcessName processName;

  public ProcessBindingsModule(ProcessName processName) {
    this.processName = processName;
  }

  /**
   * The process's modules are found and installed during configure, so any lookup failure fails
   * configuration itself.
   */
  @Override
  protected final void configure() {
    ProcessBindingsLoader.installModules(processName, getModuleBinder());
  }
}
