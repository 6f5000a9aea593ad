/*
 * Reads the whole JSON value as a tree and converts each picSquareUrls element with the same
 * helper the single-entry deserializer uses.
 */
package com.facebook.user.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

/** Reads {"picSquareUrls": [{"url": ..., "size": ...}, ...]} into a PicSquare. */
public final class PicSquareDeserializer extends JsonDeserializer<PicSquare> {
  @Override
  public PicSquare deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonNode node = parser.readValueAsTree();
    ImmutableList.Builder<PicSquareUrlWithSize> urls = ImmutableList.builder();
    // path gives a missing node when the field is absent, and iterating it yields nothing, so the
    // result is a PicSquare with an empty list.
    for (JsonNode url : node.path("picSquareUrls")) {
      urls.add(PicSquareUrlWithSizeDeserializer.fromNode(url));
    }
    return new PicSquare(urls.build());
  }
}
