package com.facebook.abtest.qe;

import com.facebook.abtest.qe.data.QuickExperimentPrefKeys;
import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.common.manifest.ManifestInfo;
import com.facebook.common.manifest.ManifestInfoProvider;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.config.application.FbAppType;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSet.Builder;
import com.google.common.collect.Maps;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Determines if an experiment needs to be fetched again, and allows overriding the sync delay
 * for all experiments.
 */
public final class QuickExperimentController {

  private final Clock mClock;
  private final FbAppType mAppType;
  private final ManifestInfo mManifestInfo;
  private final FbSharedPreferences mPrefs;
  private final Set<String> mExcludedExperiments;
  private final Map<String, QuickExperimentSpec> mQuickExperiments;

  private static QuickExperimentController createFromInjector(InjectorApi injector) {
    return new QuickExperimentController(
        (Clock) TimeModule.SystemClockProvider.getInstance(injector),
        injector.getInstance(FbAppType.class),
        (ManifestInfo) ManifestInfoProvider.getInstance(injector),
        injector.getInstance(FbSharedPreferences.class),
        injector.getSet(QuickExperimentSpecHolder.class));
  }

  public static QuickExperimentController getInstance(InjectorApi injector) {
    return createFromInjector(injector);
  }

  @Inject
  public QuickExperimentController(
      Clock clock,
      FbAppType appType,
      ManifestInfo manifestInfo,
      FbSharedPreferences prefs,
      Set<QuickExperimentSpecHolder> quickExperimentSpecifications) {
    this.mClock = Preconditions.checkNotNull(clock);
    this.mAppType = Preconditions.checkNotNull(appType);
    this.mManifestInfo = Preconditions.checkNotNull(manifestInfo);
    this.mPrefs = Preconditions.checkNotNull(prefs);

    // The excluded names and the experiment map are built from every registered specification.
    final Builder excluded = ImmutableSet.builder();
    final Map<String, QuickExperimentSpec> experiments = Maps.newHashMap();
    for (QuickExperimentSpecHolder specification : quickExperimentSpecifications) {
      for (QuickExperimentSpec quickExperiment : specification.getSpecs()) {
        // && binds tighter than ||: an experiment is excluded if it names another app, or if it
        // excludes this app itself. A null appName alone never excludes.
        if (quickExperiment.appName != null && !quickExperiment.appName.equals(appType.getName())
            || quickExperiment.isExcludedFor(appType.getName())) {
          excluded.add(quickExperiment.name);
        } else {
          // The same instance listed twice is accepted; only a different object under the same
          // name throws, since the check compares by identity.
          if (experiments.containsKey(quickExperiment.name) &&
              experiments.get(quickExperiment.name) != quickExperiment) {
            throw new IllegalStateException(
                "Each QuickExperiment can only be registered in one QuickExperimentSpecification. " +
                    quickExperiment.name + " is registered in multiple specifications.");
          }
          experiments.put(quickExperiment.name, quickExperiment);
        }
      }
    }
    this.mExcludedExperiments = excluded.build();
    this.mQuickExperiments = ImmutableMap.copyOf(experiments);
  }

  /**
   * Returns true if the experiment is excluded or its sync delay has passed. An expiration time
   * stored in the preferences takes precedence over the experiment's own sync delay.
   * @param name The name of the experiment
   * @return true if the experiment needs to be synced, false otherwise
   */
  public boolean isExperimentExpired(String name) {
    // Excluded names always count as expired, even if they were never registered.
    if (mExcludedExperiments.contains(name)) {
      return true;
    }
    // Any other unknown name throws IllegalStateException.
    Preconditions.checkState(mQuickExperiments.containsKey(name),
        "The experiment wasn't registered");
    final long syncInternalInPreferences =
        mPrefs.getLong(QuickExperimentPrefKeys.SYNC_EXPIRATION_TIME, 0L);
    // 0 means no override. With a stored 1000, now 1001 is expired and now 1000 is not.
    if (syncInternalInPreferences != 0) {
      return mClock.now() > syncInternalInPreferences;
    } else {
      final QuickExperimentSpec quickExperiment = mQuickExperiments.get(name);
      final long syncDelay = quickExperiment.syncDelay;
      // Measured from the app's last update time: lastUpdateTime 5000 and syncDelay 3000 mean
      // expired from now 8001 on.
      return mClock.now() - mManifestInfo.lastUpdateTime > syncDelay;
    }
  }

  /**
   * This method sets the sync delay for all the quick experiments. This does not modify a the
   * sync interval set for each experiment
   * @param syncDelay delay from now; a negative value clears the override
   */
  public void setSyncDelay(long syncDelay) {
    // Zero is allowed and expires as soon as the clock moves past now; a negative delay writes 0,
    // the "no override" value. Example: now 10000 and delay 500 store 10500.
    if (syncDelay >= 0) {
      final long expirationTime = mClock.now() + syncDelay;
      mPrefs.edit()
          .putLong(QuickExperimentPrefKeys.SYNC_EXPIRATION_TIME, expirationTime).commit();
    } else {
      mPrefs.edit()
          .putLong(QuickExperimentPrefKeys.SYNC_EXPIRATION_TIME, 0L).commit();
    }
  }
}
