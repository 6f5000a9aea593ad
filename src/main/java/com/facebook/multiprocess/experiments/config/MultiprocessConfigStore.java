/*
 * Indexes the injected set of multiprocess configs by name once, at construction, then answers
 * every lookup by name or by config type from that fixed, immutable map.
 */
package com.facebook.multiprocess.experiments.config;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The multiprocess configs the modules declare, by name. */
@Singleton
public class MultiprocessConfigStore {
  private final ImmutableMap<String, MultiprocessConfig> configs;

  @Inject
  public MultiprocessConfigStore(Set<MultiprocessConfig> configs) {
    // A LinkedHashMap keeps the set's iteration order, and ImmutableMap.copyOf preserves it, so
    // getAllNames and getNamesOfType list names in that order.
    Map<String, MultiprocessConfig> byName = new LinkedHashMap<String, MultiprocessConfig>();
    for (MultiprocessConfig config : configs) {
      // put returns any earlier config under the same name, so two configs both named
      // messenger_push_process make construction fail instead of one silently replacing the other.
      if (byName.put(config.getName(), config) != null) {
        throw new IllegalStateException("Multiprocess config declared twice: " + config.getName());
      }
    }
    this.configs = ImmutableMap.copyOf(byName);
  }

  public ImmutableSet<String> getAllNames() {
    return configs.keySet();
  }

  public ImmutableSet<String> getNamesOfType(MultiprocessConfigType type) {
    ImmutableSet.Builder<String> names = ImmutableSet.builder();
    for (MultiprocessConfig config : configs.values()) {
      if (config.getConfigType() == type) {
        names.add(config.getName());
      }
    }
    return names.build();
  }

  public MultiprocessConfig getConfig(String name) {
    MultiprocessConfig config = configs.get(name);
    // Unknown names throw rather than return null, so getConfigType never dereferences null.
    if (config == null) {
      throw new IllegalArgumentException("Unknown multiprocess config: " + name);
    }
    return config;
  }

  public MultiprocessConfigType getConfigType(String name) {
    return getConfig(name).getConfigType();
  }
}
