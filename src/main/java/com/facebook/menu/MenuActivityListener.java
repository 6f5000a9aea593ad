package com.facebook.menu;

import com.facebook.inject.InjectorApi;

/**
 * The options-menu listener of a settings screen that has an action bar: the bar shows the up
 * arrow, and choosing it closes the screen.
 */
public class MenuActivityListener extends LayoutController {
  public static MenuActivityListener getInstance(InjectorApi injector) {
    return new MenuActivityListener();
  }

  public void setMenuHost(HostBase host) {
    setHost(host);
  }
}
