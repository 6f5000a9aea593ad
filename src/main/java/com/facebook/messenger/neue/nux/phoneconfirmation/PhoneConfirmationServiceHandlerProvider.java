/*
 * Builds PhoneConfirmationServiceHandler by hand for the injector. The request-code method and a
 * DefaultApiMethodRunner come from this provider, while ConfirmPhoneMethod comes from its own
 * no-argument factory.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.AbstractProvider;

public final class PhoneConfirmationServiceHandlerProvider
  extends AbstractProvider<ServiceHandler>
{
  @Override
  public final ServiceHandler get()
  {
    return createPhoneConfirmationServiceHandler();
  }
  
  private ServiceHandler createPhoneConfirmationServiceHandler()
  {
    return new PhoneConfirmationServiceHandler(RequestCodeMethod.getInstance(this), ConfirmPhoneMethod.getInstance(), DefaultApiMethodRunner.getInstance(this));
  }
}
