package com.facebook.abtest.qe.data;

import com.facebook.common.util.NumberParsing;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * What the app knows about one quick experiment for the current user: whether the user is in it,
 * the group, and the group's string parameters. A user in no group has no parameters, so every
 * parser falls back to its defaults.
 */
public class QuickExperimentInfo {
  /** The group that keeps the app's usual behaviour. */
  public static final String CONTROL_GROUP = "control";

  private final String name;
  private final boolean inExperiment;
  @Nullable private final String group;
  private final ImmutableMap<String, String> parameters;

  public QuickExperimentInfo(
      String name, boolean inExperiment, @Nullable String group, Map<String, String> parameters) {
    this.name = name;
    this.inExperiment = inExperiment;
    this.group = group;
    this.parameters = ImmutableMap.copyOf(parameters);
  }

  protected QuickExperimentInfo(QuickExperimentInfo other) {
    this(other.name, other.inExperiment, other.group, other.parameters);
  }

  /** The info of a user who is in no group of the experiment. */
  public static QuickExperimentInfo notInExperiment(String name) {
    return new QuickExperimentInfo(name, false, null, ImmutableMap.<String, String>of());
  }

  public String getName() {
    return name;
  }

  public boolean isInExperiment() {
    return inExperiment;
  }

  @Nullable
  public String getGroup() {
    return group;
  }

  /** True when the user is in the experiment in a group other than the control group. */
  public boolean isEnabled() {
    return inExperiment && group != null && !CONTROL_GROUP.equals(group);
  }

  public ImmutableMap<String, String> getParameters() {
    return parameters;
  }

  public Optional<String> getParameter(String key) {
    return Optional.fromNullable(parameters.get(key));
  }

  /** "true"/"1" and "false"/"0" (any case); anything else, or no value, gives the default. */
  public boolean getBoolean(String key, boolean defaultValue) {
    String value = parameters.get(key);
    if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
      return true;
    }
    if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
      return false;
    }
    return defaultValue;
  }

  /** The number under the key, or 0 when it is absent or not a number. */
  public double getDouble(String key) {
    return NumberParsing.parseDouble(parameters.get(key));
  }

  @Override
  public String toString() {
    return name + (inExperiment ? ":" + group : ":-");
  }
}
