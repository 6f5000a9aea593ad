/*
 * An immutable pairing of an experiment name with the parser class that reads it, built through
 * Builder. QuickExperimentConfig uses it to map that class to the name.
 */
package com.facebook.abtest.qe.registry;

import com.google.common.base.Preconditions;

/** The declaration of an experiment read through an {@code ExperimentConfigParser}. */
public final class ExperimentSpec {
  private final String name;
  private final Class<?> configParserClass;

  private ExperimentSpec(String name, Class<?> configParserClass) {
    // A builder whose setName was never called fails here, at build(), with a
    // NullPointerException.
    this.name = Preconditions.checkNotNull(name, "An ExperimentSpec needs a name");
    // The parser class may be null. Such a spec still declares its name but maps no parser.
    this.configParserClass = configParserClass;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getName() {
    return name;
  }

  public Class<?> getConfigParserClass() {
    return configParserClass;
  }

  /** Builds an ExperimentSpec. */
  public static final class Builder {
    private String name;
    private Class<?> configParserClass;

    private Builder() {}

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setConfigParserClass(Class<?> configParserClass) {
      this.configParserClass = configParserClass;
      return this;
    }

    /**
     * Each call makes a new spec from the builder's current values, so one builder can produce
     * several specs.
     */
    public ExperimentSpec build() {
      return new ExperimentSpec(name, configParserClass);
    }
  }
}
