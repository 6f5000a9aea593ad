package com.facebook.analytics.extradata;

import com.fasterxml.jackson.databind.JsonNode;

/** Extra data added to analytics reports under a key, sent again only when it changed. */
public interface ExtraDataProvider {
  String getKey();

  boolean hasChanged();

  JsonNode getData();
}
