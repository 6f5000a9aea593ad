package com.facebook.orca.chatheads.view.menu;

final class ChatHeadMenuDismissListener implements android.support.v7.widget.b {
   final ChatHeadMenu menu;

   ChatHeadMenuDismissListener(ChatHeadMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void a() {
      if(this.menu.dismissListener != null) {
         android.support.v7.widget.b dismissListener = this.menu.dismissListener;
         android.support.v7.widget.a menu = this.menu.popupMenu;
         dismissListener.a();
      }

      // Cleared even when no listener is set, so the next showMenuForSpec can build a new menu.
      this.menu.popupMenu = null;
   }
}
