/*
 * Declares one quick experiment spec for each quick-experiment-type config, flagged as
 * multiprocess, and offers the set to the experiment system as a spec holder.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public class MultiprocessQuickExperiments
  implements QuickExperimentSpecHolder
{
  private final ImmutableSet<QuickExperimentSpec> quickExperiments;

  @Inject
  public MultiprocessQuickExperiments(MultiprocessConfigStore store)
  {
    ImmutableSet.Builder<QuickExperimentSpec> builder = ImmutableSet.builder();
    for (String name : store.getNamesOfType(MultiprocessConfigType.QuickExperiment))
    {
      // Each spec carries only the config name and the multiprocess flag.
      builder.add(QuickExperimentSpec.newBuilder().setName(name).setMultiprocess().build());
    }
    this.quickExperiments = builder.build();
  }

  @Override
  public final Set<QuickExperimentSpec> getSpecs()
  {
    // The same set is built once in the constructor and returned on every call.
    return this.quickExperiments;
  }
}
