package com.facebook.http.protocol;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** The server's answer to an ApiRequest: status code and body, read once and kept. */
public class ApiResponse {
  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

  private final int statusCode;
  private InputStream bodyStream;
  private String body;
  private JsonNode responseNode;

  public ApiResponse(int statusCode, InputStream bodyStream) {
    this.statusCode = statusCode;
    this.bodyStream = bodyStream;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /** The whole body as text ("" when there is none). */
  public String getResponseString() {
    if (body == null) {
      if (bodyStream == null) {
        body = "";
      } else {
        try (InputStream in = bodyStream) {
          body = CharStreams.toString(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
        bodyStream = null;
      }
    }
    return body;
  }

  /** The body parsed as JSON (a missing node for an empty body). */
  public JsonNode getResponseNode() {
    if (responseNode == null) {
      try {
        responseNode = OBJECT_MAPPER.readTree(getResponseString());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return responseNode;
  }

  /** Reads the body to its end and drops it. */
  public void consumeBody() {
    getResponseString();
  }

  /**
   * Throws an ApiException when the server reported an error: an error status, or a JSON body
   * with "error_code"/"error_msg" or an "error" object with "code"/"message".
   */
  public void checkResponse() {
    JsonNode node = null;
    try {
      node = getResponseNode();
    } catch (UncheckedIOException e) {
      // Not JSON: only the status can tell.
    }
    if (node != null && node.has("error_code")) {
      throw new ApiException(new ApiErrorResult(node.path("error_code").asInt(), node.path("error_msg").asText()));
    }
    if (node != null && node.path("error").isObject()) {
      JsonNode error = node.get("error");
      throw new ApiException(new ApiErrorResult(error.path("code").asInt(), error.path("message").asText()));
    }
    if (statusCode >= 400) {
      throw new ApiException(new ApiErrorResult(statusCode, getResponseString()));
    }
  }
}
