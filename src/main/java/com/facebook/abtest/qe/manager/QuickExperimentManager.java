/*
 * Caches each experiment's QuickExperimentInfo by name, as read from the ExperimentCache, and
 * tells listeners when a reload finds different data. The first getExperiment or registerListener
 * call subscribes to the preference key of every declared experiment. Any change to those keys
 * runs reload, which rereads both declared names and names already read. The loaded map is guarded
 * by its own lock, and listeners are called outside that lock.
 */
package com.facebook.abtest.qe.manager;

import com.facebook.abtest.qe.cache.ExperimentCache;
import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.data.QuickExperimentPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The experiments as the app sees them now: each experiment's info, read from the experiment
 * cache, and the listeners told when the stored data of a declared experiment changes.
 */
@Singleton
public class QuickExperimentManager {
  private final ExperimentCache cache;
  private final QuickExperimentConfig config;
  private final FbSharedPreferences prefs;
  /**
   * Copy-on-write, so a listener can be added while reload iterates the list.
   */
  private final List<QuickExperimentListener> listeners =
      new CopyOnWriteArrayList<QuickExperimentListener>();
  /**
   * Guarded by synchronizing on this map, which also guards watching.
   */
  private final Map<String, QuickExperimentInfo> loaded = new HashMap<String, QuickExperimentInfo>();
  private final OnPrefChangeListener prefListener = new OnPrefChangeListener() {
    @Override
    public void onPrefChanged(PrefKey key) {
      // A change to any single watched key rereads every experiment, not just the one that
      // changed.
      reload();
    }
  };
  private boolean watching;

  @Inject
  public QuickExperimentManager(
      ExperimentCache cache, QuickExperimentConfig config, FbSharedPreferences prefs) {
    this.cache = cache;
    this.config = config;
    this.prefs = prefs;
  }

  public QuickExperimentInfo getExperiment(String name) {
    watchDeclaredExperiments();
    synchronized (loaded) {
      QuickExperimentInfo info = loaded.get(name);
      if (info == null) {
        // The first read of a name is cached, and later calls return that object until reload
        // replaces it. Undeclared names are cached too, but their keys are not watched.
        info = cache.getExperimentInfo(name);
        loaded.put(name, info);
      }
      return info;
    }
  }

  public void registerListener(QuickExperimentListener listener) {
    watchDeclaredExperiments();
    listeners.add(listener);
  }

  /** Reads every declared or read experiment again; tells the listeners if any changed. */
  public void reload() {
    boolean changed = false;
    synchronized (loaded) {
      // Names that were read but never declared are included, so they are refreshed as well.
      Set<String> names = new LinkedHashSet<String>(config.getNames());
      names.addAll(loaded.keySet());
      for (String name : names) {
        QuickExperimentInfo info = cache.getExperimentInfo(name);
        QuickExperimentInfo before = loaded.put(name, info);
        // A name with no earlier entry is stored but does not count as a change, so a first load
        // never notifies listeners.
        if (before != null && !sameData(before, info)) {
          changed = true;
        }
      }
    }
    // Notification runs after the lock is released.
    if (changed) {
      for (QuickExperimentListener listener : listeners) {
        listener.onUpdated();
      }
    }
  }

  private void watchDeclaredExperiments() {
    synchronized (loaded) {
      if (watching) {
        return;
      }
      // The flag is set under the lock, so only the first caller registers the preference
      // listeners. Registration itself happens outside the lock.
      watching = true;
    }
    for (String name : config.getNames()) {
      prefs.registerListener(QuickExperimentPrefKeys.forExperiment(name), prefListener);
    }
  }

  /**
   * Compares the data only, not the names. A null group equals only another null group.
   */
  private static boolean sameData(QuickExperimentInfo a, QuickExperimentInfo b) {
    return a.isInExperiment() == b.isInExperiment()
        && (a.getGroup() == null ? b.getGroup() == null : a.getGroup().equals(b.getGroup()))
        && a.getParameters().equals(b.getParameters());
  }
}
