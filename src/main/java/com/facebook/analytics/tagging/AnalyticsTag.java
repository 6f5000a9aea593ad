package com.facebook.analytics.tagging;

/** Analytics names of the app's screens; toString() gives the name reported. */
public enum AnalyticsTag {
  CREATE_THREAD_ACTIVITY_NAME("create_thread"),
  NEUE_MAIN_ACTIVITY_NAME("neue_main"),
  ORCA_INTERNAL_PREFERENCE_ACTIVITY_NAME("internal_preferences"),
  ORCA_ROOT_PREFERENCE_ACTIVITY_NAME("root_preferences"),
  PHOTO_VIEW_ACTIVITY_NAME("photo_view"),
  THREAD_LIST_ACTIVITY_NAME("thread_list");

  private final String name;

  AnalyticsTag(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
