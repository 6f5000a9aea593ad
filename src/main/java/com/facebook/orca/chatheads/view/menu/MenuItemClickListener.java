package com.facebook.orca.chatheads.view.menu;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;

/**
 * Handles a choice in the chat-head menu: "open full view" and "preferences" open their screens;
 * every choice is logged and passed on to the menu's callbacks.
 */
final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  final ChatHeadMenu menu;

  MenuItemClickListener(ChatHeadMenu menu) {
    this.menu = menu;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    menu.analytics.reportEvent(new AnalyticsEvent("chat_head_menu_item_click")
        .setModule("chat_heads").setObject(String.valueOf(item.getTitle())));
    if (item.getItemId() == R.id.open_full_view) {
      menu.openFullView();
    } else if (item.getItemId() == R.id.preferences) {
      menu.openSettings();
    }
    if (menu.menuCallbacks != null) {
      menu.menuCallbacks.onMenuItemClicked(item);
    }
    return true;
  }
}
