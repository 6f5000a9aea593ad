/*
 * Chooses the experiment names that need data, fetches them in a single request and writes each
 * returned experiment's JSON into the preferences. syncExperiments() first collects the spec names
 * from every holder, then filters the config's names, then runs FetchExperimentsMethod through the
 * API runner. All writes go through one editor and are committed together after the loop.
 * onLogin() only starts the sync, and it can also be called directly.
 */
package com.facebook.abtest.qe.service;

import com.facebook.abtest.qe.QuickExperimentController;
import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.QuickExperimentPrefKeys;
import com.facebook.abtest.qe.specs.QuickExperimentSpec;
import com.facebook.abtest.qe.specs.QuickExperimentSpecHolder;
import com.facebook.auth.component.AuthComponent;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Joiner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The experiment sync with the server, run after a login: the declared experiments that have no
 * stored data, or whose data the controller finds expired, are fetched (GET me/quick_experiments
 * names=a,b) and stored under "qe/experiments/name" as the experiment cache reads them.
 */
public class QuickExperimentService implements AuthComponent {
  private final ApiMethodRunner apiMethodRunner;
  private final QuickExperimentConfig config;
  private final Provider<QuickExperimentController> controller;
  private final Provider<Set<QuickExperimentSpecHolder>> specHolders;
  private final FbSharedPreferences prefs;

  public QuickExperimentService(ApiMethodRunner apiMethodRunner, QuickExperimentConfig config,
      Provider<QuickExperimentController> controller,
      Provider<Set<QuickExperimentSpecHolder>> specHolders, FbSharedPreferences prefs) {
    this.apiMethodRunner = apiMethodRunner;
    this.config = config;
    this.controller = controller;
    this.specHolders = specHolders;
    this.prefs = prefs;
  }

  @Override
  public void onLogin() {
    syncExperiments();
  }

  public void syncExperiments() {
    // Names declared by any spec holder; only these are checked for expiry below.
    List<String> quickExperiments = new ArrayList<String>();
    for (QuickExperimentSpecHolder holder : specHolders.get()) {
      for (QuickExperimentSpec spec : holder.getSpecs()) {
        quickExperiments.add(spec.name);
      }
    }
    List<String> names = new ArrayList<String>();
    for (String name : config.getNames()) {
      // && binds tighter than ||, so a config name is fetched when nothing is stored for it, or
      // when a spec declares it and the controller calls it expired. The controller is looked up
      // only for stored, declared names. Example: stored, undeclared x is skipped, while declared,
      // expired y and never-stored z are fetched as [y, z] in config order.
      if (!prefs.contains(QuickExperimentPrefKeys.forExperiment(name))
          || quickExperiments.contains(name) && controller.get().isExperimentExpired(name)) {
        names.add(name);
      }
    }
    // With nothing to refresh there is no network request and no preference write.
    if (names.isEmpty()) {
      return;
    }
    // The result is the response's "experiments" node; Jackson's path() gives a missing node when
    // the field is absent, and its fields() is empty, so nothing is stored.
    JsonNode experiments = apiMethodRunner.run(new FetchExperimentsMethod(), names);
    FbSharedPreferencesEditor editor = prefs.edit();
    // Every returned field is stored under its own name's key, even a name that was not requested.
    // A requested name the server leaves out keeps its old value or stays absent.
    for (Iterator<Map.Entry<String, JsonNode>> it = experiments.fields(); it.hasNext(); ) {
      Map.Entry<String, JsonNode> experiment = it.next();
      editor.putString(QuickExperimentPrefKeys.forExperiment(experiment.getKey()),
          experiment.getValue().toString());
    }
    editor.commit();
  }

  /** {experiments: {name: {in_experiment, group, params}}} for the named experiments. */
  static class FetchExperimentsMethod implements ApiMethod<List<String>, JsonNode> {
    @Override
    public ApiRequest getRequest(List<String> names) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      // Names are joined with commas and no spaces, e.g. [a, b] becomes names=a,b.
      params.add(new BasicNameValuePair("names", Joiner.on(',').join(names)));
      return new ApiRequest("fetchQuickExperiments", "GET", "me/quick_experiments", params,
          ApiResponseType.JSON);
    }

    @Override
    public JsonNode getResponse(List<String> names, ApiResponse response) {
      response.checkResponse();
      return response.getResponseNode().path("experiments");
    }
  }
}
