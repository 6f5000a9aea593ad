/*
 * Binds the thread list activity's ComponentName under its annotation through a provider, and adds
 * the thread list's experiment specs to the multibound set of quick experiment spec holders.
 */
package com.facebook.orca.app;

import android.content.ComponentName;
import android.content.Context;

import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.orca.threadlist.ForThreadListActivity;
import com.facebook.orca.threadlist.FrameworkBasedThreadListActivity;
import com.facebook.orca.threadlist.ThreadListQeSpecs;

/**
 * Module of the app-wide messaging bindings: the component of the thread list screen and the
 * thread list's experiment.
 */
public class AppModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ComponentName.class).annotatedWith(ForThreadListActivity.class)
        .toProvider(new AbstractProvider<ComponentName>() {
          @Override
          public ComponentName get() {
            // The Context is fetched inside get, so it is looked up only when a ComponentName is
            // requested rather than while configure runs, and each call builds a new
            // ComponentName.
            return new ComponentName(getInstance(Context.class), FrameworkBasedThreadListActivity.class);
          }
        });
    bindMulti(QuickExperimentSpecHolder.class).add(ThreadListQeSpecs.class);
  }
}
