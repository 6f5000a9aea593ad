package com.facebook.orca.fbwebrtc.experiment;

import com.facebook.abtest.qe.registry.QuickExperimentSpecification;
import com.facebook.abtest.qe.registry.QuickExperimentSpecificationHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

/**
 * Declares the single "android_webrtc" experiment, with WebrtcExperimentConfigProvider as its
 * parser.
 */
public class WebrtcExperimentRegistry
    implements QuickExperimentSpecificationHolder {
  /**
   * Built once per registry instance; the getter returns this same set each time.
   */
  private final Set<QuickExperimentSpecification> experiments =
      ImmutableSet.of(
          QuickExperimentSpecification.newBuilder()
              .setName("android_webrtc")
              .withDefaults()
              .setParserClass(WebrtcExperimentConfigProvider.class)
              .build()
      );

  @Inject
  public WebrtcExperimentRegistry() {
  }

  @Override
  public final Set<QuickExperimentSpecification> getQuickExperimentSpecifications() {
    return this.experiments;
  }
}
