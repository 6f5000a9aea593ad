package com.facebook.common.activitylistener;

import com.facebook.base.activity.ActivityListener;
import com.facebook.inject.AbstractModule;
import com.facebook.menu.MenuKeyHack;

/**
 * Module of the activity listeners that every activity takes; other modules add theirs to the
 * same multibinding. It adds the menu-key workaround.
 */
public class ActivityListenerModule extends AbstractModule {
  @Override
  protected void configure() {
    bindMulti(ActivityListener.class).add(MenuKeyHack.class);
  }
}
