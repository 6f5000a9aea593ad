package com.facebook.abtest.qe.spec;

import com.facebook.abtest.qe.registry.ExperimentSpec;

import java.util.Set;

/** Contributes experiment specs; modules add holders to the set of this type. */
public interface ExperimentSpecificationHolder {
  Set<ExperimentSpec> getExperimentSpecs();
}
