package com.facebook.widget.titlebar;

import javax.inject.Inject;

/** Whether screens use the action bar style title (true where the action bar is supported). */
public class TitleBarConfig {
  private final ActionBarSupport actionBarSupport;

  @Inject
  public TitleBarConfig(ActionBarSupport actionBarSupport) {
    this.actionBarSupport = actionBarSupport;
  }

  public boolean isNeueTitleBarEnabled() {
    return actionBarSupport.isSupported();
  }
}
