package com.facebook.selfupdate;

/** What the self-update screen logs: the user's presses on its buttons. */
public enum SelfUpdateEvent {
  BUTTON_PRESS_GO_TO_MOBILE_SITE("button_press_go_to_mobile_site");

  final String eventName;

  SelfUpdateEvent(String eventName) {
    this.eventName = eventName;
  }
}
