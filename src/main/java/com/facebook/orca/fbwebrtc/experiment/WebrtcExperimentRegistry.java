/*
 * Declares the single quick experiment this module knows, "android_webrtc", with default settings
 * and WebrtcExperimentConfigProvider as its parser.
 */
package com.facebook.orca.fbwebrtc.experiment;

import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public class WebrtcExperimentRegistry
    implements QuickExperimentSpecHolder {
  /**
   * Built once per registry instance as an immutable set, so getSpecs hands out the same
   * unmodifiable set on every call.
   */
  private final Set<QuickExperimentSpec> experiments =
      ImmutableSet.of(
          QuickExperimentSpec.newBuilder()
              .setName("android_webrtc")
              .withDefaults()
              .setParserClass(WebrtcExperimentConfigProvider.class)
              .build()
      );

  @Inject
  public WebrtcExperimentRegistry() {
  }

  @Override
  public final Set<QuickExperimentSpec> getSpecs() {
    return this.experiments;
  }
}
