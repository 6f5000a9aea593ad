/*
 * Supplies the experiment framework, through QuickExperimentSpecHolder, with a one-element spec
 * set that is built once per instance.
 */
package com.facebook.orca.threadlist;

import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

/** Declares the thread list's experiment, "android_thread_list", parsed by ThreadListExperimentProvider. */
public class ThreadListQeSpecs implements QuickExperimentSpecHolder {
  /**
   * Each getSpecs call returns this same immutable set, so callers cannot add or remove specs.
   */
  private final ImmutableSet<QuickExperimentSpec> specs =
      ImmutableSet.of(QuickExperimentSpec.newBuilder()
          .setName("android_thread_list")
          .setParserClass(ThreadListExperimentProvider.class)
          .build());

  @Inject
  public ThreadListQeSpecs() {}

  @Override
  public final Set<QuickExperimentSpec> getSpecs() {
    return specs;
  }
}
