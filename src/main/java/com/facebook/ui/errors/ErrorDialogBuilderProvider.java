/*
 * Provider whose get makes a new ErrorDialogBuilder on every call, each bound to the Context the
 * injector supplies at that moment; the private constructor means instances come only from
 * getProvider.
 */
package com.facebook.ui.errors;

import android.content.Context;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

/** Makes an ErrorDialogBuilder for the injector's current context. */
public class ErrorDialogBuilderProvider implements Provider<ErrorDialogBuilder> {
  private final InjectorApi injector;

  private ErrorDialogBuilderProvider(InjectorApi injector) {
    this.injector = injector;
  }

  public static Provider<ErrorDialogBuilder> getProvider(InjectorApi injector) {
    return new ErrorDialogBuilderProvider(injector);
  }

  @Override
  public ErrorDialogBuilder get() {
    return new ErrorDialogBuilder(injector.getInstance(Context.class));
  }
}
