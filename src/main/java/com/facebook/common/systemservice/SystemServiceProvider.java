package com.facebook.common.systemservice;

import android.content.Context;

import com.facebook.inject.AbstractProvider;

/** Provides the system service of the given name from the current Context. */
public class SystemServiceProvider extends AbstractProvider {
  private final String serviceName;

  public SystemServiceProvider(String serviceName) {
    this.serviceName = serviceName;
  }

  @Override
  public Object get() {
    Context context = getInstance(Context.class);
    return context.getSystemService(serviceName);
  }
}
