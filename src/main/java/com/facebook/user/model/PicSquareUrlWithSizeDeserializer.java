/*
 * Parses one JSON object into a PicSquareUrlWithSize. PicSquareDeserializer reuses fromNode for
 * each element of its array.
 */
package com.facebook.user.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/** Reads {"url": ..., "size": ...} into a PicSquareUrlWithSize. */
public final class PicSquareUrlWithSizeDeserializer extends JsonDeserializer<PicSquareUrlWithSize> {
  @Override
  public PicSquareUrlWithSize deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonNode node = parser.readValueAsTree();
    return fromNode(node);
  }

  static PicSquareUrlWithSize fromNode(JsonNode node) {
    // Missing fields fall back instead of failing: an absent size becomes 0, and an absent or null
    // url becomes null.
    return new PicSquareUrlWithSize(node.path("size").asInt(), node.path("url").asText(null));
  }
}
