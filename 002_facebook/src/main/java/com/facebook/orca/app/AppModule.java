package com.facebook.orca.app;

import android.content.ComponentName;
import android.content.Context;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.threadlist.ForThreadListActivity;
import com.facebook.orca.threadlist.FrameworkBasedThreadListActivity;

/** Module of the app-wide messaging bindings: the component of the thread list screen. */
public class AppModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ComponentName.class).annotatedWith(ForThreadListActivity.class)
        .toProvider(new AbstractProvider<ComponentName>() {
          @Override
          public ComponentName get() {
            return new ComponentName(getInstance(Context.class), FrameworkBasedThreadListActivity.class);
          }
        });
  }
}
