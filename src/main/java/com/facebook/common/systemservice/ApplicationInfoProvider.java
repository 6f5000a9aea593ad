/*
 * Supplies the ApplicationInfo of the Context that an injector resolves, either through a static
 * call taking an injector or through get on the provider itself. Each path resolves Context and
 * returns its getApplicationInfo result directly, with no caching.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

public final class ApplicationInfoProvider extends AbstractProvider {
  public static ApplicationInfo getApplicationInfo2(InjectorApi injector) {
    return ApplicationInfoProvider.applicationInfoFromInjector(injector);
  }

  private ApplicationInfoProvider() {}

  @Override
  public final Object get() {
    return applicationInfoFromSelf();
  }

  private static ApplicationInfo applicationInfoFromInjector(InjectorApi injector) {
    Context context = injector.getInstance(Context.class);
    return context.getApplicationInfo();
  }

  private ApplicationInfo applicationInfoFromSelf() {
    // Resolves Context through this provider itself rather than through a passed injector.
    Context context = getInstance(Context.class);
    return context.getApplicationInfo();
  }
}
