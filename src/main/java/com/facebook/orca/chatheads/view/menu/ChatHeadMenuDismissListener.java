/*
 * On each dismissal, passes the event to the menu's outer listener if one is set, then clears the
 * menu's popupMenu.
 */
package com.facebook.orca.chatheads.view.menu;

final class ChatHeadMenuDismissListener implements android.support.v7.widget.PopupMenu.OnDismissListener {
   final ChatHeadMenu menu;

   ChatHeadMenuDismissListener(ChatHeadMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void onDismiss(android.support.v7.widget.PopupMenu popupMenu) {
      if(this.menu.dismissListener != null) {
         android.support.v7.widget.PopupMenu.OnDismissListener dismissListener = this.menu.dismissListener;
         android.support.v7.widget.PopupMenu menu = this.menu.popupMenu;
         dismissListener.onDismiss(menu);
      }

      // This reset lets ChatHeadMenu build a fresh popup on its next setHeaderView call.
      this.menu.popupMenu = null;
   }
}
