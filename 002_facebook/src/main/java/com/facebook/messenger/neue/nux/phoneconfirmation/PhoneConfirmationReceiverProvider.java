package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.LocalBroadcast;
import com.facebook.inject.AbstractProvider;

/**
 * Injector provider that creates a new PhoneConfirmationReceiver on every provide() call, wired to
 * the BroadcastManager bound under LocalBroadcast.
 */
public final class PhoneConfirmationReceiverProvider
  extends AbstractProvider<PhoneConfirmationReceiver>
{
  @Override
  public final PhoneConfirmationReceiver get()
  {
    return createPhoneConfirmationReceiver();
  }
  
  private PhoneConfirmationReceiver createPhoneConfirmationReceiver()
  {
    return new PhoneConfirmationReceiver(getInstance(BroadcastManager.class, LocalBroadcast.class));
  }
}
