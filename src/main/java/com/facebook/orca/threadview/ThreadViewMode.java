package com.facebook.orca.threadview;

/**
 * The modes the thread view switches between, each identified by a string tag.
 */
public enum ThreadViewMode
{
  MESSAGES("thread"),
  GROUP_CONTACTCARD("group_contact_card"),
  CONTACTCARD("contact_card"),
  MAP("map_for_contact_card"),
  SINGLE_MESSAGE("message_view");

  public final String tag;

  private ThreadViewMode(String tag) {
    this.tag = tag;
  }

  /**
   * Scans all five modes. Matching is exact and case-sensitive, and a null tag gives false.
   */
  public static boolean isState(String tag) {
    for (ThreadViewMode state : values()) {
      if (state.tag.equals(tag)) {
        return true;
      }
    }
    return false;
  }
}
