package com.facebook.abtest.qe.cache;

import com.facebook.abtest.qe.data.QuickExperimentInfo;

/** Where the experiment data of the current user is kept. */
public interface ExperimentCache {
  /** The stored info of the experiment; a user with no stored data is in no group. */
  QuickExperimentInfo getExperimentInfo(String name);
}
