/*
 * Wires phone confirmation into the injector. configure declares the modules this one depends on
 * and registers the confirmation service. It also installs the SMS receiver as the low-priority
 * SmsHandler and adds an auth listener to the AuthListener set. init runs once the injector exists
 * and routes both confirmation operation types to a single queue.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.auth.listener.AuthListener;
import com.facebook.common.core.module.CoreModule;
import com.facebook.fbservice.module.FbServiceModule;
import com.facebook.fbservice.service.OperationQueueRegistry;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.FbInjector;
import com.facebook.sms.SmsModule;
import com.facebook.sms.annotation.LowPriSmsHandler;
import com.facebook.sms.handler.SmsHandler;

public class PhoneConfirmationModule
  extends AbstractModule
{
  private OperationQueueRegistry operationQueueRegistry;
  
  @Override
  protected final void configure()
  {
    require(FbServiceModule.class);
    require(SmsModule.class);
    require(CoreModule.class);
    PhoneConfirmationServiceRegistrar.register(getModuleBinder());
    bind(SmsHandler.class).annotatedWith(LowPriSmsHandler.class).to(PhoneConfirmationSmsReceiver.class);
    bindMulti(AuthListener.class).add(PhoneConfirmationAuthListener.class);
  }
  
  @Override
  public final void init(FbInjector injector)
  {
    // The base init runs first, before the injector is used to look up the registry.
    super.init(injector);
    operationQueueRegistry = OperationQueueRegistry.getInstance(injector);
    // Both operation types share PhoneConfirmationQueue, so requesting and confirming a code are
    // queued together.
    operationQueueRegistry.registerQueue(PhoneConfirmationServiceHandler.REQUEST_CODE_OPERATION, PhoneConfirmationQueue.class);
    operationQueueRegistry.registerQueue(PhoneConfirmationServiceHandler.CONFIRM_CODE_OPERATION, PhoneConfirmationQueue.class);
  }
}
