package com.facebook.analytics.logger;

/** An event the client itself originates, with the source (screen) it came from. */
public class ClientEvent extends AnalyticsEvent {
  public ClientEvent(String name) {
    super(name);
  }

  public ClientEvent setSource(String source) {
    addParameter("source", source);
    return this;
  }
}
