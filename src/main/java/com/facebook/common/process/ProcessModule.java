package com.facebook.common.process;

import android.app.Application;

import com.facebook.inject.AbstractModule;

/** Binds the ProcessName of the running process. */
public class ProcessModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ProcessName.class).toInstance(new ProcessName(Application.getProcessName()));
  }
}
