package com.facebook.abtest.qe.config;

import com.facebook.abtest.qe.registry.ExperimentSpec;
import com.facebook.abtest.qe.spec.ExperimentSpecificationHolder;
import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.common.init.Initializer;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * The registry of the experiments the app declares (through the spec holders that modules
 * contribute): their names and which parser class reads which experiment. Built once, at init or
 * at first use.
 */
public class QuickExperimentConfig implements Initializer {
  private final Provider<Set<QuickExperimentSpecHolder>> specHolders;
  private final Provider<Set<ExperimentSpecificationHolder>> experimentSpecHolders;

  private ImmutableSet<String> names;
  private ImmutableMap<Class<?>, String> namesByParser;

  public QuickExperimentConfig(
      Provider<Set<QuickExperimentSpecHolder>> specHolders,
      Provider<Set<ExperimentSpecificationHolder>> experimentSpecHolders) {
    this.specHolders = specHolders;
    this.experimentSpecHolders = experimentSpecHolders;
  }

  @Override
  public void init() {
    load();
  }

  /** Every declared experiment name. */
  public synchronized ImmutableSet<String> getNames() {
    load();
    return names;
  }

  /** The name of the experiment that the parser class reads, or null if none declares it. */
  @Nullable
  public synchronized String getNameForParser(Class<?> parserClass) {
    load();
    return namesByParser.get(parserClass);
  }

  private synchronized void load() {
    if (names != null) {
      return;
    }
    Set<String> allNames = new LinkedHashSet<String>();
    Map<Class<?>, String> byParser = new LinkedHashMap<Class<?>, String>();
    for (QuickExperimentSpecHolder holder : specHolders.get()) {
      for (QuickExperimentSpec spec : holder.getSpecs()) {
        allNames.add(spec.name);
        if (spec.parserClass != null) {
          byParser.put(spec.parserClass, spec.name);
        }
      }
    }
    for (ExperimentSpecificationHolder holder : experimentSpecHolders.get()) {
      for (ExperimentSpec spec : holder.getExperimentSpecs()) {
        allNames.add(spec.getName());
        if (spec.getConfigParserClass() != null) {
          byParser.put(spec.getConfigParserClass(), spec.getName());
        }
      }
    }
    namesByParser = ImmutableMap.copyOf(byParser);
    names = ImmutableSet.copyOf(allNames);
  }
}
