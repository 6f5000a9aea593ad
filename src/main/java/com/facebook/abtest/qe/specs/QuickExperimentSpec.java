package com.facebook.abtest.qe.specs;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nullable;

/**
 * The declaration of one quick experiment: its name, the parser that turns its data into a config,
 * how long its data stays fresh, and whether its value must stay the same in every process.
 */
public final class QuickExperimentSpec {
  /** Data of an experiment is refetched one day after the last update by default. */
  public static final long DEFAULT_SYNC_DELAY_MS = 24L * 60 * 60 * 1000;

  public final String name;
  /** The only app the experiment runs in; null for every app. */
  @Nullable public final String appName;
  public final long syncDelay;
  @Nullable public final Class<?> parserClass;
  public final boolean multiprocess;
  private final ImmutableSet<String> excludedAppNames;

  private QuickExperimentSpec(Builder builder) {
    this.name = Preconditions.checkNotNull(builder.name, "A QuickExperimentSpec needs a name");
    this.appName = builder.appName;
    this.syncDelay = builder.syncDelay;
    this.parserClass = builder.parserClass;
    this.multiprocess = builder.multiprocess;
    this.excludedAppNames = builder.excludedAppNames;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public boolean isExcludedFor(String appName) {
    return excludedAppNames.contains(appName);
  }

  @Override
  public String toString() {
    return name;
  }

  /** Builds a spec; fields that are not set keep their default values. */
  public static final class Builder {
    private String name;
    private String appName;
    private long syncDelay = DEFAULT_SYNC_DELAY_MS;
    private Class<?> parserClass;
    private boolean multiprocess;
    private ImmutableSet<String> excludedAppNames = ImmutableSet.of();

    private Builder() {}

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setParserClass(Class<?> parserClass) {
      this.parserClass = parserClass;
      return this;
    }

    /** Marks an experiment whose value is applied at process start, the same in every process. */
    public Builder setMultiprocess() {
      this.multiprocess = true;
      return this;
    }

    /** Puts every field but the name back to its default value. */
    public Builder withDefaults() {
      this.appName = null;
      this.syncDelay = DEFAULT_SYNC_DELAY_MS;
      this.parserClass = null;
      this.multiprocess = false;
      this.excludedAppNames = ImmutableSet.of();
      return this;
    }

    public QuickExperimentSpec build() {
      return new QuickExperimentSpec(this);
    }
  }
}
