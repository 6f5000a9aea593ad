/*
 * Registers app-wide bindings. It requires BroadcastModule, then binds ActivityStarter and
 * SignatureType to their providers and marks each binding as a singleton.
 */
package com.facebook.base;

import android.content.Context;

import com.facebook.base.broadcast.BroadcastModule;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;

/** Binds the app-wide basics: the activity starter, the signature type and the broadcast managers. */
public class BaseModule extends AbstractModule {
  @Override
  protected void configure() {
    require(BroadcastModule.class);
    bind(ActivityStarter.class).toProvider(new ActivityStarterProvider()).asSingleton();
    bind(SignatureType.class).toProvider(new SignatureTypeProvider()).asSingleton();
  }

  private static final class ActivityStarterProvider extends AbstractProvider<ActivityStarter> {
    @Override
    public ActivityStarter get() {
      return new ActivityStarter();
    }
  }

  private static final class SignatureTypeProvider extends AbstractProvider<SignatureType> {
    @Override
    public SignatureType get() {
      // SignatureType builds its permission name from the package name, so this provider needs the
      // injector's Context.
      return new SignatureType(getInstance(Context.class));
    }
  }
}
