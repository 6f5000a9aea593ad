/*
 * Creates the settings syncer for the injector. Each constructor dependency is fetched from this
 * provider, and get hands off to a private factory method that builds the syncer.
 */
package com.facebook.multiprocess.experiments;

import android.os.PowerManager;

import com.facebook.abtest.qe.logging.QuickExperimentLogger;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.abtest.qe.manager.QuickExperimentManagerAutoProvider;
import com.facebook.apprestarter.AppRestarter;
import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.CrossFbProcessBroadcast;
import com.facebook.common.executors.DefaultExecutorService;
import com.facebook.inject.AbstractProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;
import com.facebook.prefs.shared.FbSharedPreferences;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Nothing is cached here, so each get call builds a new syncer with its own receivers, listeners
 * and lock.
 */
public final class MultiprocessSyncerAutoProvider extends AbstractProvider
{
  @Override
  public final Object get()
  {
    return createInstance();
  }

  /**
   * The qualifiers must match the constructor's annotations: the BroadcastManager comes from the
   * CrossFbProcessBroadcast binding and the scheduler from DefaultExecutorService. The store,
   * manager and logger come from their own auto providers.
   */
  private MultiprocessExperimentSyncer createInstance()
  {
    // The syncer's constructor reads the store's names right away to fix its watched keys. The
    // store must therefore already list every name to be watched.
    return new MultiprocessExperimentSyncer(getInstance(PowerManager.class), AppRestarter.getInstance(this), getInstance(FbSharedPreferences.class), getInstance(BroadcastManager.class, CrossFbProcessBroadcast.class), getInstance(ScheduledExecutorService.class, DefaultExecutorService.class), (MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(this), (QuickExperimentManager)QuickExperimentManagerAutoProvider.getInstance(this), QuickExperimentLogger.getInstance(this));
  }
}
