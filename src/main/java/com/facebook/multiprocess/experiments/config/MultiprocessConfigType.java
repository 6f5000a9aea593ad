package com.facebook.multiprocess.experiments.config;

/** Where the wanted value of a multiprocess config comes from. */
public enum MultiprocessConfigType {
  Gatekeeper,
  QuickExperiment,
  SharedPreference
}
