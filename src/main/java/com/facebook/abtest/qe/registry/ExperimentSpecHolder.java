package com.facebook.abtest.qe.registry;

import com.facebook.abtest.qe.spec.ExperimentSpecificationHolder;

/** The name its implementers use for {@link ExperimentSpecificationHolder}. */
public interface ExperimentSpecHolder extends ExperimentSpecificationHolder {
}
