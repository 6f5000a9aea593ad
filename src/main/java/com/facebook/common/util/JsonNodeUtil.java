package com.facebook.common.util;

import com.fasterxml.jackson.databind.JsonNode;

/** Null-safe reads of Jackson nodes. */
public final class JsonNodeUtil {
  private JsonNodeUtil() {}

  public static String getString(JsonNode node) {
    if (node == null || node.isNull()) {
      return null;
    }
    return node.asText();
  }

  public static boolean getBoolean(JsonNode node) {
    return toBoolean(node);
  }

  /** Booleans, non-zero numbers and the texts "true"/"1" count as true; anything else false. */
  public static boolean toBoolean(JsonNode node) {
    if (node == null || node.isNull()) {
      return false;
    }
    if (node.isBoolean()) {
      return node.booleanValue();
    }
    if (node.isNumber()) {
      return node.isBigDecimal() ? node.decimalValue().signum() != 0 : node.doubleValue() != 0;
    }
    String text = node.asText();
    return "true".equalsIgnoreCase(text) || "1".equals(text);
  }
}
