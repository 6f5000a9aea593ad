/*
 * Supplies the ContentResolver of the Context that an injector resolves, either through a static
 * call taking an injector or through get on the provider itself. Each path resolves Context and
 * returns its getContentResolver result directly, with no caching.
 */
package com.facebook.common.systemservice;

import android.content.ContentResolver;
import android.content.Context;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

public final class ContentResolverProvider extends AbstractProvider {
  public static ContentResolver getContentResolver2(InjectorApi injector) {
    return ContentResolverProvider.contentResolverFromInjector(injector);
  }

  private ContentResolverProvider() {}

  @Override
  public final Object get() {
    return contentResolverFromSelf();
  }

  private static ContentResolver contentResolverFromInjector(InjectorApi injector) {
    Context context = injector.getInstance(Context.class);
    return context.getContentResolver();
  }

  private ContentResolver contentResolverFromSelf() {
    // Resolves Context through this provider itself rather than through a passed injector.
    Context context = getInstance(Context.class);
    return context.getContentResolver();
  }
}
