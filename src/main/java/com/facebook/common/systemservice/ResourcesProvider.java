/*
 * Returns the Resources of the application-level Context on each get. The module binds it without
 * asSingleton.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.inject.AbstractProvider;

final class ResourcesProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createResources();
  }

  private Resources createResources() {
    Context context = getApplicationInjector().getInstance(Context.class);
    return context.getResources();
  }
}
