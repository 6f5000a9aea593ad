/*
 * Yields the injected Context as a Service when it is one, else null, either through a static call
 * taking an injector or through get. No wrapper search is done, unlike ActivityProvider, so a
 * ContextWrapper that is not itself a Service gives null.
 */
package com.facebook.common.systemservice;

import android.app.Service;
import android.content.Context;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

public final class ServiceProvider extends AbstractProvider {
  public static Service getService(InjectorApi injector) {
    return ServiceProvider.serviceFromInjector(injector);
  }

  private ServiceProvider() {}

  @Override
  public final Object get() {
    return serviceFromSelf();
  }

  private static Service serviceFromInjector(InjectorApi injector) {
    Context context = injector.getInstance(Context.class);
    if (context instanceof Service) {
      return (Service) context;
    }
    return null;
  }

  private Service serviceFromSelf() {
    Context context = getInstance(Context.class);
    // The instanceof check is false for a null Context as well, so that case also returns null.
    if (context instanceof Service) {
      return (Service) context;
    }
    return null;
  }
}
