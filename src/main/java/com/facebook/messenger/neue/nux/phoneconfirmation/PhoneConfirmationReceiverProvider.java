/*
 * Supplies PhoneConfirmationSmsReceiver instances for the injector. Each get() builds a new
 * receiver around the BroadcastManager bound with the LocalBroadcast qualifier.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.LocalBroadcast;
import com.facebook.inject.AbstractProvider;

public final class PhoneConfirmationReceiverProvider
  extends AbstractProvider<PhoneConfirmationSmsReceiver>
{
  @Override
  public final PhoneConfirmationSmsReceiver get()
  {
    return createPhoneConfirmationReceiver();
  }
  
  private PhoneConfirmationSmsReceiver createPhoneConfirmationReceiver()
  {
    return new PhoneConfirmationSmsReceiver(getInstance(BroadcastManager.class, LocalBroadcast.class));
  }
}
