/*
 * Reads one experiment's stored JSON text from the preferences and turns it into a
 * QuickExperimentInfo. Missing or unparseable data gives the same no-group info, so callers never
 * have to handle a null result. The parameter values always come back as strings.
 */
package com.facebook.abtest.qe.cache;

import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.data.QuickExperimentPrefKeys;
import com.facebook.debug.log.DebugLog;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Experiment data kept in the preferences, one JSON text per experiment under
 * {@link QuickExperimentPrefKeys#forExperiment}: {"in_experiment":..,"group":..,"params":{..}}, as
 * the QuickExperimentService stores what it fetched. An experiment without stored data is in no
 * group and its parsers use their defaults.
 */
public class ExperimentCacheImpl implements ExperimentCache {
  private static final Class<?> TAG = ExperimentCacheImpl.class;

  private final FbSharedPreferences prefs;
  private final ObjectMapper objectMapper;

  public ExperimentCacheImpl(FbSharedPreferences prefs, ObjectMapper objectMapper) {
    this.prefs = prefs;
    this.objectMapper = objectMapper;
  }

  @Override
  public QuickExperimentInfo getExperimentInfo(String name) {
    // The null default separates absent data from stored text. With no stored data, the user is in
    // no group.
    String json = prefs.getString(QuickExperimentPrefKeys.forExperiment(name), null);
    if (json == null) {
      return QuickExperimentInfo.notInExperiment(name);
    }
    try {
      JsonNode root = objectMapper.readTree(json);
      Map<String, String> params = new LinkedHashMap<String, String>();
      // path() returns a missing node rather than null when "params" is absent, so the loop finds
      // no fields and params stays empty.
      JsonNode paramsNode = root.path("params");
      for (Iterator<Map.Entry<String, JsonNode>> it = paramsNode.fields(); it.hasNext(); ) {
        Map.Entry<String, JsonNode> field = it.next();
        // asText turns numbers and booleans into text (3 becomes "3"), so parsers always receive
        // strings. LinkedHashMap keeps the stored order.
        params.put(field.getKey(), field.getValue().asText());
      }
      // get() gives null for an absent field and isNull() covers an explicit JSON null. Both cases
      // give a null group, which isEnabled treats as not enabled. A missing in_experiment reads as
      // false.
      JsonNode group = root.get("group");
      return new QuickExperimentInfo(name, root.path("in_experiment").asBoolean(false),
          group == null || group.isNull() ? null : group.asText(), params);
    } catch (IOException e) {
      // Only parse failures land here. The result matches the result for absent data.
      DebugLog.warn(TAG, "Unreadable data of experiment %s", name);
      return QuickExperimentInfo.notInExperiment(name);
    }
  }
}
