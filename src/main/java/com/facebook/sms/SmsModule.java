package com.facebook.sms;

import com.facebook.base.broadcast.BroadcastModule;
import com.facebook.inject.AbstractModule;

/** Installs what SMS handlers are built from; {@link SmsReceiver} passes them the messages. */
public class SmsModule extends AbstractModule {
  @Override
  protected void configure() {
    require(BroadcastModule.class);
  }
}
