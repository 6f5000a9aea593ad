/*
 * Wires the multiprocess experiment classes into the injector. It requires the modules for
 * preferences, gatekeepers, quick experiments, analytics and app restarting, then adds each class
 * to the set it serves.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.abtest.qe.QuickExperimentModule;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.analytics.AnalyticsModule;
import com.facebook.analytics.extradata.ExtraDataProvider;
import com.facebook.apprestarter.AppRestarterModule;
import com.facebook.base.BaseModule;
import com.facebook.common.init.Initializer;
import com.facebook.common.init.NeedsLowPriorityInitOnBackgroundThread;
import com.facebook.gk.GatekeeperSetProvider;
import com.facebook.gk.GkModule;
import com.facebook.inject.AbstractModule;
import com.facebook.multiprocess.experiments.config.MultiprocessConfig;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigModule;
import com.facebook.prefs.shared.SharedPrefsModule;

public class MultiprocessModule extends AbstractModule
{
  @Override
  protected final void configure()
  {
    require(BaseModule.class);
    require(AppRestarterModule.class);
    require(MultiprocessConfigModule.class);
    require(SharedPrefsModule.class);
    require(AnalyticsModule.class);
    require(GkModule.class);
    require(QuickExperimentModule.class);
    MultiprocessBinder.bind(getModuleBinder());
    // The syncer runs as a low-priority initializer on a background thread, where init registers
    // its preference callback.
    bindMulti(Initializer.class, NeedsLowPriorityInitOnBackgroundThread.class).add(MultiprocessExperimentSyncer.class);
    bindMulti(GatekeeperSetProvider.class).add(MultiprocessGatekeepers.class);
    // The default binding for the quick experiment holder uses the binding provider, and the same
    // class also joins the set of spec holders.
    bindDefault(MultiprocessQuickExperiments.class).toProvider(new MultiprocessQuickExperimentsBindingProvider());
    bindMulti(QuickExperimentSpecHolder.class).add(MultiprocessQuickExperiments.class);
    bindMulti(ExtraDataProvider.class).add(MultiprocessExtraDataProvider.class);
    // Both process configs join the MultiprocessConfig set that the store lists.
    bindMulti(MultiprocessConfig.class).add(ChatHeadsProcessConfig.class).add(PushProcessConfig.class);
  }
}
