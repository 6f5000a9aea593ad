/*
 * Builds one AnalyticsEvent per user action and reports it. The tagging events come from event(),
 * which adds the source, and every event passes through report(), which sets the module before
 * handing it to the analytics logger.
 */
package com.facebook.photos.base.analytics;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.tagging.model.TaggingProfileType;

import javax.inject.Inject;

/** Reports photo selection and tagging events to the analytics logger. */
public class TaggingAnalyticsLogger {
  private final AnalyticsLogger analyticsLogger;

  @Inject
  public TaggingAnalyticsLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public void logSelectionChanged(boolean selected, boolean fromGrid, String uri) {
    // The event name carries the selection state; from_grid becomes "true" or "false".
    report(new AnalyticsEvent(selected ? "photo_selected" : "photo_deselected")
        .addParameter("from_grid", String.valueOf(fromGrid))
        .addParameter("uri", uri));
  }

  public void logTaggingStarted(TagSource source) {
    report(event("tagging_started", source));
  }

  public void logTagAdded(TaggingProfileType tagType, int nameType, TagEntryPoint entryPoint,
      TagSource source) {
    // String.valueOf writes a null tag type as "null", while entryPoint.name() needs a non-null
    // entry point.
    report(event("tag_added", source)
        .addParameter("tag_type", String.valueOf(tagType))
        .addParameter("name_type", String.valueOf(nameType))
        .addParameter("entry_point", entryPoint.name()));
  }

  public void logTaggingAbandoned(TagSource source) {
    report(event("tagging_abandoned", source));
  }

  public void logTaggingCancelled(TagSource source) {
    report(event("tagging_cancelled", source));
  }

  public void logTagRemoved(TagSource source) {
    report(event("tag_removed", source));
  }

  private static AnalyticsEvent event(String name, TagSource source) {
    // The source must be non-null, since name() is called on it.
    return new AnalyticsEvent(name).addParameter("source", source.name());
  }

  private void report(AnalyticsEvent event) {
    // Each event gets the photo_tagging module here, so no caller sets it.
    analyticsLogger.reportEvent(event.setModule("photo_tagging"));
  }
}
