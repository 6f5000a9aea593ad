/*
 * Asks the manager about every name the config declares and joins the members' descriptions into
 * one text. init() sends that text once as the "experiments" parameter of a single analytics
 * event. toString() rebuilds it on each call, so it follows the manager's current answers.
 */
package com.facebook.abtest.qe.reporting;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.common.init.Initializer;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

/**
 * The experiments the user is in ("name:group, ..."): reported to analytics once after start, and
 * its toString is what error reports carry under "active_quick_experiments".
 */
public class ActiveExperimentsReporter implements Initializer {
  private final QuickExperimentConfig config;
  private final QuickExperimentManager manager;
  private final AnalyticsLogger analyticsLogger;

  public ActiveExperimentsReporter(
      QuickExperimentConfig config, QuickExperimentManager manager, AnalyticsLogger analyticsLogger) {
    this.config = config;
    this.manager = manager;
    this.analyticsLogger = analyticsLogger;
  }

  @Override
  public void init() {
    analyticsLogger.reportEvent(analyticsLogger.createSimpleEvent("active_quick_experiments")
        .addParameter("experiments", getActiveExperiments()));
  }

  /**
   * Keeps config order and only the entries whose info reports membership, using each info's own
   * toString. Example: names a, b, c with only a and c in give "A, C", where A and C are those two
   * infos' texts; with no memberships the result is the empty text.
   */
  public String getActiveExperiments() {
    List<String> active = new ArrayList<String>();
    for (String name : config.getNames()) {
      QuickExperimentInfo info = manager.getExperiment(name);
      if (info.isInExperiment()) {
        active.add(info.toString());
      }
    }
    return Joiner.on(", ").join(active);
  }

  @Override
  public String toString() {
    return getActiveExperiments();
  }
}
