/*
 * Declares the single quick experiment spec named qp_android_debug_logging and names
 * QuickPromotionSamplingProvider as its parser, so that provider turns the experiment's parameters
 * into a sampling config.
 */
package com.facebook.quickpromotion;

import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public class QuickPromotionQeSpecs implements QuickExperimentSpecHolder {
  /**
   * Built once per instance. getSpecs returns this same immutable set on every call, so callers
   * cannot change it.
   */
  private final ImmutableSet<QuickExperimentSpec> specs =
      ImmutableSet.of(QuickExperimentSpec.newBuilder()
          .setName("qp_android_debug_logging")
          .setParserClass(QuickPromotionSamplingProvider.class)
          .build());

  @Inject
  public QuickPromotionQeSpecs() {}

  @Override
  public final Set<QuickExperimentSpec> getSpecs() {
    return specs;
  }
}
