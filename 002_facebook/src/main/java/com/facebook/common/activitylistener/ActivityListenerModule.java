package com.facebook.common.activitylistener;

import com.facebook.inject.AbstractModule;

/** Module of the activity listeners; the listeners are added as a multibinding by other modules. */
public class ActivityListenerModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
