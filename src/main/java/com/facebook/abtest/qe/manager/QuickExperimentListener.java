package com.facebook.abtest.qe.manager;

/** Told when the experiment data changed, or when an update of it failed. */
public interface QuickExperimentListener {
  void onUpdated();

  void onUpdateFailed();
}
