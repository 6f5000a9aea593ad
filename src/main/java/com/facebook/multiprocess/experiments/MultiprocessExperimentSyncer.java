/*
 * Keeps each multiprocess config's applied state in line with the state its gatekeeper, quick
 * experiment, shared preference or override asks for, and applies a difference only while the
 * screen is off. Preference changes and experiment updates call reevaluate, which compares wanted
 * and applied states and drives a state machine: wait for the screen to go off, then wait 5
 * seconds with it still off, then write the wanted states and restart the app. Screen broadcasts
 * and a scheduled timeout move the machine forward or back, and every transition runs under
 * stateLock. Nothing is watched until start registers the listeners.
 */
package com.facebook.multiprocess.experiments;

import android.os.PowerManager;

import com.facebook.abtest.qe.logging.QuickExperimentLogger;
import com.facebook.abtest.qe.manager.QuickExperimentListener;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.apprestarter.AppRestarter;
import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.CrossFbProcessBroadcast;
import com.facebook.base.broadcast.SelfRegistrableReceiver;
import com.facebook.common.executors.DefaultExecutorService;
import com.facebook.common.init.Initializer;
import com.facebook.debug.log.DebugLog;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class MultiprocessExperimentSyncer
  implements Initializer
{
  private static final Class<?> TAG = MultiprocessExperimentSyncer.class;

  /**
   * At most one timeout task exists; each state change cancels it and clears it before the new
   * state may schedule another.
   */
  @GuardedBy("mStateSync")
  private Future<?> pendingTask;
  private final PowerManager powerManager;
  private final AppRestarter appRestarter;
  private final FbSharedPreferences prefs;
  private final ScheduledExecutorService scheduler;
  private final MultiprocessConfigStore store;
  private final Runnable timeoutRunnable;
  private final OverrideChangeListener prefsListener;
  /**
   * Registered only while waiting for the screen to turn off.
   */
  private final SelfRegistrableReceiver screenOffReceiver;
  /**
   * Registered only during the timeout wait, so turning the screen back on sends the machine back
   * to waiting.
   */
  private final SelfRegistrableReceiver screenOnReceiver;
  private final Object stateLock;

  /**
   * Starts at NOT_SCHEDULED; once APPLYING is reached, no other state can follow.
   */
  @GuardedBy("mStateSync")
  private SyncState state;
  private final QuickExperimentManager qeManager;
  private final QuickExperimentLogger qeLogger;
  private final QuickExperimentListener qeListener;
  /**
   * These key sets are built once in the constructor from the store's names and are watched
   * together in start.
   */
  private final ImmutableSet<PrefKey> gatekeeperPrefs;
  private final ImmutableSet<PrefKey> sharedPrefs;
  private final ImmutableSet<PrefKey> overridePrefs;

  @Inject
  public MultiprocessExperimentSyncer(PowerManager powerManager, AppRestarter appRestarter, FbSharedPreferences prefs, @CrossFbProcessBroadcast BroadcastManager broadcastManager, @DefaultExecutorService ScheduledExecutorService scheduler, MultiprocessConfigStore store, QuickExperimentManager qeManager, QuickExperimentLogger qeLogger)
  {
    this.powerManager = powerManager;
    this.appRestarter = appRestarter;
    this.prefs = prefs;
    this.scheduler = scheduler;
    this.store = store;
    this.timeoutRunnable = new ApplyTimeoutRunnable(this);
    this.prefsListener = new OverrideChangeListener(this);
    this.screenOffReceiver = broadcastManager.obtainReceiverBuilder().addActionReceiver("android.intent.action.SCREEN_OFF", new ScreenOffReceiver(this)).build();
    this.screenOnReceiver = broadcastManager.obtainReceiverBuilder().addActionReceiver("android.intent.action.SCREEN_ON", new ScreenOnReceiver(this)).build();
    this.stateLock = new Object();
    this.state = SyncState.NOT_SCHEDULED;
    this.qeManager = qeManager;
    this.qeLogger = qeLogger;
    this.qeListener = new ExperimentChangeListener(this);
    ImmutableSet.Builder<PrefKey> gatekeeperBuilder = ImmutableSet.builder();
    for (String name : this.store.getNamesOfType(MultiprocessConfigType.Gatekeeper))
    {
      gatekeeperBuilder.add(MultiprocessPrefKeys.forGatekeeper(name));
    }
    this.gatekeeperPrefs = gatekeeperBuilder.build();
    ImmutableSet.Builder<PrefKey> sharedPrefBuilder = ImmutableSet.builder();
    for (String name : this.store.getNamesOfType(MultiprocessConfigType.SharedPreference))
    {
      sharedPrefBuilder.add(MultiprocessPrefKeys.forSharedPref(name));
    }
    this.sharedPrefs = sharedPrefBuilder.build();
    ImmutableSet.Builder<PrefKey> overrideBuilder = ImmutableSet.builder();
    for (String name : this.store.getAllNames())
    {
      overrideBuilder.add(MultiprocessPrefKeys.forOverride(name));
    }
    this.overridePrefs = overrideBuilder.build();
  }

  @Override
  public final void init()
  {
    this.prefs.registerInitListener(new InitCallback(this));
  }

  final void start()
  {
    // One listener covers the gatekeeper, shared-preference and override keys, so a change to any
    // of them leads to reevaluate.
    ImmutableSet.Builder<PrefKey> builder = new ImmutableSet.Builder<>();
    builder.addAll(this.gatekeeperPrefs).addAll(this.sharedPrefs).addAll(this.overridePrefs);
    this.prefs.registerOnChangeListener(builder.build(), this.prefsListener);
    // Logs each quick experiment that is on, with overrides counted, using this class's simple
    // name as the tag.
    for (String name : this.store.getNamesOfType(MultiprocessConfigType.QuickExperiment))
    {
      if (isQuickExperimentOn(name))
        this.qeLogger.log(this.qeManager.getExperiment(name), TAG.getSimpleName());
    }
    this.qeManager.registerListener(this.qeListener);
    // Checks once at start, because changes made before the listeners were registered were not
    // seen.
    reevaluate();
  }

  /**
   * Runs inside the lock during the move to APPLYING: it writes every config's wanted state and
   * then restarts the app.
   */
  private void applyOverrides()
  {
    for (String name : this.store.getAllNames())
    {
      this.store.getConfig(name)
      .setEnabled(isEnabled(name));
    }
    this.appRestarter.restart();
  }

  @VisibleForTesting
  private boolean transitionTo(SyncState newState)
  {
    // Returns true when the machine ends up in newState, including the no-op case, and false only
    // when it is held in APPLYING.
    boolean result = false;
    synchronized (this.stateLock)
    {
      if (this.state == SyncState.APPLYING)
      {
        DebugLog.log(TAG, "%s is final state. Can't change %s -> %s", SyncState.APPLYING, SyncState.APPLYING, newState);
      }
      else if (this.state == newState)
      {
        DebugLog.log(TAG, "%s -> %s is a noop.", this.state, newState);
        result = true;
      }
      else
      {
        DebugLog.log(TAG, "%s -> %s", this.state, newState);
        this.state = newState;
        // The old state's receivers and pending timeout are removed first, so only the new state's
        // hooks stay active.
        this.screenOnReceiver.unregister();
        this.screenOffReceiver.unregister();
        cancelPending();
        switch (this.state)
        {
        case NOT_SCHEDULED:
          break;
        case WAITING_SCREEN_OFF:
          // The recursive call below runs while this thread still holds stateLock; Java monitors
          // are reentrant, so it does not block.
          if (this.powerManager.isScreenOn())
          {
            this.screenOffReceiver.register();
            break;
          }
          // Screen is already off, so go straight to the timeout wait.
          return transitionTo(SyncState.WAITING_SCREEN_OFF_TIMEOUT);
        case WAITING_SCREEN_OFF_TIMEOUT:
          this.screenOnReceiver.register();
          // The screen must stay off for 5000 ms; a screen-on broadcast first moves the machine
          // back to WAITING_SCREEN_OFF, which cancels this task.
          this.pendingTask = this.scheduler.schedule(this.timeoutRunnable, 5000L, TimeUnit.MILLISECONDS);
          break;
        case APPLYING:
          // The state is already APPLYING when this runs, so later reevaluate calls can neither
          // cancel nor reschedule.
          applyOverrides();
          break;
        default:
          throw new IllegalArgumentException("Unknown state: " + newState);
        }
        result = true;
      }
    }
    return result;
  }

  @VisibleForTesting
  private boolean transitionIfIn(SyncState expectedState, SyncState newState)
  {
    boolean result = false;
    synchronized (this.stateLock)
    {
      if (this.state == expectedState)
      {
        result = transitionTo(newState);
      }
      else
      {
        DebugLog.log(TAG, "Ignoring: %s -> %s. Expected: %s -> %s", this.state, newState, expectedState, newState);
      }
    }
    return result;
  }

  private void cancelPending()
  {
    synchronized (this.stateLock)
    {
      if (this.pendingTask != null)
      {
        // cancel(false) does not interrupt a timeout task that is already running.
        this.pendingTask.cancel(false);
        this.pendingTask = null;
      }
    }
  }

  final void onOverridesChanged()
  {
    reevaluate();
  }

  private boolean isGatekeeperOn(String name)
  {
    PrefKey gatekeeperKey = MultiprocessPrefKeys.forGatekeeper(name);
    PrefKey overrideKey = MultiprocessPrefKeys.forOverride(name);
    // An override key, when present, wins over the gatekeeper value; with neither key set the
    // result is false.
    return this.prefs.contains(overrideKey) ? this.prefs.getBoolean(overrideKey, false) : this.prefs.getBoolean(gatekeeperKey, false);
  }

  private boolean isSharedPrefOn(String name)
  {
    PrefKey sharedPrefKey = MultiprocessPrefKeys.forSharedPref(name);
    // Reads only the shared-preference key; if it is absent the result is false.
    return this.prefs.contains(sharedPrefKey) ? this.prefs.getBoolean(sharedPrefKey, false) : false;
  }

  private boolean isQuickExperimentOn(String name)
  {
    PrefKey overrideKey = MultiprocessPrefKeys.forOverride(name);
    // The override wins; otherwise the experiment manager's current value is used.
    return this.prefs.contains(overrideKey) ? this.prefs.getBoolean(overrideKey, false) : this.qeManager.getExperiment(name).isEnabled();
  }

  private boolean isEnabled(String name)
  {
    MultiprocessConfigType configType = this.store.getConfigType(name);
    boolean enabled;
    switch (configType)
    {
    case Gatekeeper:
      enabled = isGatekeeperOn(name);
      break;
    case QuickExperiment:
      enabled = isQuickExperimentOn(name);
      break;
    case SharedPreference:
      enabled = isSharedPrefOn(name);
      break;
    default:
      // A type other than the three handled ones throws rather than picking a value.
      throw new IllegalStateException("Unknown config type: " + configType);
    }
    return enabled;
  }

  /**
   * Example: if one config is applied as false while its override is true, the states differ and a
   * machine in NOT_SCHEDULED moves to WAITING_SCREEN_OFF; if every config already matches, any
   * pending wait drops back to NOT_SCHEDULED.
   */
  final void reevaluate()
  {
    boolean anyEnabled = false;
    for (String name : this.store.getAllNames())
    {
      boolean applied = this.store.getConfig(name).isEnabled();
      // Set when any config's wanted state differs from its applied state, in either direction.
      if (isEnabled(name) != applied)
        anyEnabled = true;
    }
    if (anyEnabled)
    {
      // Starts only from NOT_SCHEDULED, so further changes during an existing wait do not restart
      // it.
      transitionIfIn(SyncState.NOT_SCHEDULED, SyncState.WAITING_SCREEN_OFF);
    }
    else
    {
      transitionTo(SyncState.NOT_SCHEDULED);
    }
  }

  final void onScreenOff()
  {
    // Only moves forward if the machine is still waiting for the screen to go off.
    transitionIfIn(SyncState.WAITING_SCREEN_OFF, SyncState.WAITING_SCREEN_OFF_TIMEOUT);
  }

  final void onScreenOn()
  {
    // Turning the screen on during the 5 s wait cancels the timeout and waits for screen off
    // again.
    transitionIfIn(SyncState.WAITING_SCREEN_OFF_TIMEOUT, SyncState.WAITING_SCREEN_OFF);
  }

  final void onApplyTimeout()
  {
    // Applies only if the screen stayed off for the whole wait.
    transitionIfIn(SyncState.WAITING_SCREEN_OFF_TIMEOUT, SyncState.APPLYING);
  }
}
