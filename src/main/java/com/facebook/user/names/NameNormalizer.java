package com.facebook.user.names;

import java.text.Normalizer;
import java.util.Locale;

/** Normalizes a name or name part for indexing and search: lower case, accents removed. */
public class NameNormalizer {
  public String normalize(String s) {
    if (s == null) {
      return "";
    }
    String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
    return decomposed.replaceAll("\\p{Mn}+", "").toLowerCase(Locale.ROOT).trim();
  }
}
