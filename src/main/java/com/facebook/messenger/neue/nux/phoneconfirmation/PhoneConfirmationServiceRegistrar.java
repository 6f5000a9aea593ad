/*
 * Registers the provider of the phone-confirmation service handler, so that injecting a
 * ServiceHandler marked with PhoneConfirmationQueue yields that handler.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.inject.ModuleBinder;

/** Binds the handler of {@link PhoneConfirmationQueue}. */
final class PhoneConfirmationServiceRegistrar {
  private PhoneConfirmationServiceRegistrar() {}

  static void register(ModuleBinder binder) {
    binder.bind(ServiceHandler.class).annotatedWith(PhoneConfirmationQueue.class)
        .toProvider(new PhoneConfirmationServiceHandlerProvider());
  }
}
