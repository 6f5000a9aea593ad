/*
 * Parameters live in an insertion-ordered map guarded by the event's lock, so toString and
 * getParameters list them in the order they were first added, and getParameters returns a copy.
 * Every setter returns this same event for chaining, and the named setters write fixed keys
 * through addParameter.
 */
package com.facebook.analytics.logger;

import java.util.LinkedHashMap;
import java.util.Map;

/** One analytics event: a name, an optional module/target and named values. */
public class AnalyticsEvent {
  private final String name;
  private final Map<String, String> params = new LinkedHashMap<String, String>();

  public AnalyticsEvent(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public synchronized Map<String, String> getParameters() {
    return new LinkedHashMap<String, String>(params);
  }

  public synchronized String getParameter(String key) {
    return params.get(key);
  }

  /**
   * Adding an existing key replaces its value but keeps its original position.
   */
  public synchronized AnalyticsEvent addParameter(String key, String value) {
    params.put(key, value);
    return this;
  }

  /**
   * String.valueOf turns a null value into the text "null".
   */
  public AnalyticsEvent addValue(String key, Object value) {
    return addParameter(key, String.valueOf(value));
  }

  public AnalyticsEvent setModule(String module) {
    return addParameter("module", module);
  }

  public AnalyticsEvent setObject(String object) {
    return addParameter("object", object);
  }

  public AnalyticsEvent setTargetType(String targetType) {
    return addParameter("target_type", targetType);
  }

  public AnalyticsEvent setTargetId(String targetId) {
    return addParameter("target_id", targetId);
  }

  @Override
  public synchronized String toString() {
    return name + params;
  }
}
