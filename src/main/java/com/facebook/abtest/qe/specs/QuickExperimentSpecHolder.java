package com.facebook.abtest.qe.specs;

import java.util.Set;

/** Contributes quick-experiment specs; modules add holders to the set of this type. */
public interface QuickExperimentSpecHolder {
  Set<QuickExperimentSpec> getSpecs();
}
