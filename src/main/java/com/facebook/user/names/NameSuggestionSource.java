package com.facebook.user.names;

import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;

/**
 * Extra search terms for a name: the parts of hyphenated or apostrophe names, alone and joined
 * ("Jean-Luc" gives "Jean", "Luc" and "JeanLuc"), so a search finds them either way.
 */
public class NameSuggestionSource {
  public static NameSuggestionSource getInstance(InjectorApi injector) {
    return new NameSuggestionSource();
  }

  public Iterator<String> getSuggestions(String name, int type) {
    ImmutableList.Builder<String> suggestions = ImmutableList.builder();
    if (name != null) {
      for (String word : name.split("\\s+")) {
        String[] parts = word.split("[-'\u2019]");
        if (parts.length > 1) {
          StringBuilder joined = new StringBuilder();
          for (String part : parts) {
            if (!part.isEmpty()) {
              suggestions.add(part);
              joined.append(part);
            }
          }
          suggestions.add(joined.toString());
        }
      }
    }
    return suggestions.build().iterator();
  }
}
