package com.facebook.tagging.typeahead;

import com.facebook.tagging.data.TaggingProfileProvider;

/** Settings of a tag typeahead: where its profiles come from and whether the keyboard opens. */
public class TypeaheadConfig {
  private final TaggingProfileProvider profileProvider;
  private final boolean keyboardUpByDefault;

  public TypeaheadConfig(TaggingProfileProvider profileProvider, boolean keyboardUpByDefault) {
    this.profileProvider = profileProvider;
    this.keyboardUpByDefault = keyboardUpByDefault;
  }

  public TaggingProfileProvider getProfileProvider() {
    return profileProvider;
  }

  public boolean isKeyboardUpByDefault() {
    return keyboardUpByDefault;
  }
}
