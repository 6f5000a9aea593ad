/*
 * Turns a menu item click into a "click" event with target type "menu_item" and reports it through
 * the analytics logger from the injector.
 */
package com.facebook.analytics;

import android.view.MenuItem;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.inject.InjectorApi;

/** Reports clicks on menu items, with the screen (module) they happened in. */
public class MenuItemLogger {
  private final AnalyticsLogger analyticsLogger;

  public MenuItemLogger(AnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static MenuItemLogger getInstance(InjectorApi injector) {
    return new MenuItemLogger(injector.getInstance(AnalyticsLogger.class));
  }

  public void logMenuItemClick(MenuItem item, String module) {
    CharSequence title = item.getTitle();
    // The target id is the item's title text, or its numeric id when it has no title. Example: an
    // untitled item with id 42 is reported as "42".
    analyticsLogger.reportEvent(new AnalyticsEvent("click")
        .setModule(module)
        .setTargetType("menu_item")
        .setTargetId(title != null ? title.toString() : String.valueOf(item.getItemId())));
  }
}
