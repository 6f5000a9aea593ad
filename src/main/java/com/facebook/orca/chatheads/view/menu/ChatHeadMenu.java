/*
 * Shows an AppCompat popup menu anchored to a chat head's header view for one thread, and starts
 * the matching activity for the full-view and settings actions. A caller first supplies the
 * ThreadViewSpec, usually through showMenuForSpec, and setHeaderView then builds the menu and
 * shows it. popupMenu is non-null from the build until dismissal, and ChatHeadMenuDismissListener
 * sets it back to null, which lets the next menu be built. The click and dismiss listeners are
 * each given this object.
 */
package com.facebook.orca.chatheads.view.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.ipc.ThreadUriFactory;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.app.MessengerMenuExtender;
import com.facebook.messenger.app.MessengerMenuSettings;
import com.facebook.orca.intents.ThreadIntentFactory;
import com.facebook.orca.threadview.ThreadViewHeaderCallbacks;
import com.facebook.ui.menu.MenuExtender;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ChatHeadMenu implements ThreadViewHeaderCallbacks {
   private final Context context;
   private final ThreadUriFactory intentProvider;
   private final ActivityStarter activityLauncher;
   final MenuExtender menuExtender;
   final AnalyticsLogger analytics;
   private final MenuSettings settings;
   /**
    * Non-null only while a built menu has not been dismissed yet; while it is set, another build
    * throws.
    */
   android.support.v7.widget.PopupMenu popupMenu;
   private ThreadViewSpec threadViewSpec;
   MenuCallbacks menuCallbacks;
   /**
    * Outer listener stored by setScrollListener; the dismiss listener passes each dismissal on to
    * it before it clears popupMenu.
    */
   android.support.v7.widget.PopupMenu.OnDismissListener dismissListener;

   private static ChatHeadMenu create(InjectorApi injector) {
      // The AppCompat menu needs the app's theme, which the application context lacks.
      Context context = injector.getInstance(Context.class);
      return new ChatHeadMenu(new ContextThemeWrapper(context, context.getApplicationInfo().theme), ThreadIntentFactory.getInstance(injector), ActivityStarter.getInstance(injector), MessengerMenuExtender.getInstance(injector), AnalyticsLogger.getInstance(injector), MessengerMenuSettings.getInstance(injector));
   }

   public static ChatHeadMenu getInstance(InjectorApi injector) {
      // Builds a new ChatHeadMenu on every call; nothing is cached here.
      return create(injector);
   }

   public static Provider<ChatHeadMenu> getProvider(InjectorApi injector) {
      return new ChatHeadMenuProvider(injector);
   }

   @Inject
   public ChatHeadMenu(Context context, ThreadUriFactory intentProvider, ActivityStarter activityLauncher, MenuExtender menuExtender, AnalyticsLogger analytics, MenuSettings settings) {
      this.context = context;
      this.intentProvider = intentProvider;
      this.activityLauncher = activityLauncher;
      this.menuExtender = menuExtender;
      this.analytics = analytics;
      this.settings = settings;
   }

   @Override
   public final void setScrollListener(android.support.v7.widget.PopupMenu.OnDismissListener dismissListener) {
      this.dismissListener = dismissListener;
   }

   public final void setMenuCallbacks(MenuCallbacks menuCallbacks) {
      this.menuCallbacks = menuCallbacks;
   }

   private void setThreadViewSpec(ThreadViewSpec threadViewSpec) {
      this.threadViewSpec = threadViewSpec;
   }

   @Override
   public final void setHeaderView(View headerView) {
      // Fails fast. The spec must be set first, and a second menu can't open until the first one
      // has been dismissed.
      if(this.threadViewSpec == null) {
         throw new IllegalStateException("threadViewSpec was not set before showing menu");
      } else if(this.popupMenu != null) {
         throw new IllegalStateException("Already has an associated menu");
      } else {
         // buildMenu assigns popupMenu, and the show() call below depends on that.
         this.buildMenu(headerView, this.threadViewSpec);
         this.popupMenu.show();
      }
   }

   public final void showMenuForSpec(View headerView, ThreadViewSpec threadViewSpec) {
      // The spec has to be stored before setHeaderView runs, or setHeaderView throws
      // IllegalStateException.
      this.setThreadViewSpec(threadViewSpec);
      this.setHeaderView(headerView);
   }

   @Override
   public final void clear() {
      // Doesn't dismiss an open menu. If that menu is dismissed later, popupMenu is still reset,
      // but the dismissal is no longer passed on because the listener is null.
      this.dismissListener = null;
      this.menuCallbacks = null;
      this.threadViewSpec = null;
   }

   @Override
   public final void refresh() {
      if(this.popupMenu != null) {
         // Only acts on an open menu. Nothing is rebuilt here.
         this.popupMenu.dismiss();
      }
   }

   final void openFullView() {
      Uri uri;
      // Reads threadViewSpec without a null check, so it needs a spec that clear() hasn't removed.
      // The thread id comes first, then the user key, and the thread list is the fallback when the
      // spec has neither.
      if(this.threadViewSpec.hasThreadId()) {
         uri = this.intentProvider.getThreadUri(this.threadViewSpec.getThreadId());
      } else if(this.threadViewSpec.hasUserKey()) {
         com.facebook.user.model.UserKey userKey = this.threadViewSpec.getUserKey();
         uri = this.intentProvider.getUserThreadUri(userKey);
      } else {
         uri = this.intentProvider.getThreadListUri();
      }

      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // If the target activity already runs in the task, the activities above it are closed rather
      // than a new copy being stacked.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Tags the intent with the place it was opened from.
      intent.putExtra("trigger", "chathead_menu");
      this.activityLauncher.startInternalActivity(intent, this.context);
   }

   final void openSettings() {
      Intent intent = this.intentProvider.getSettingsIntent();
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.activityLauncher.startActivity(intent, this.context);
   }

   private android.support.v7.widget.PopupMenu buildMenu(View view, ThreadViewSpec threadViewSpec) {
      if(this.popupMenu == null) {
         this.threadViewSpec = threadViewSpec;
         this.popupMenu = new android.support.v7.widget.PopupMenu(this.context, view);
         Menu menu = this.popupMenu.getMenu();
         MenuInflater inflater = new MenuInflater(this.context);
         inflater.inflate(R.menu.orca_chat_heads_menu, menu);
         // The preferences item from the layout never appears in this menu.
         menu.removeItem(R.id.preferences);
         // A null title keeps the inflated title for the full-view item.
         String alternateFullViewTitle = this.settings.getFullViewTitle();
         if(alternateFullViewTitle != null) {
            menu.findItem(R.id.open_full_view).setTitle(alternateFullViewTitle);
         }

         // The extender runs after the base items are adjusted, so the removal and retitling above
         // don't touch the items it adds.
         this.menuExtender.extendMenu(menu, inflater);
         this.popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
         // Without this listener popupMenu would never return to null, and every later
         // setHeaderView would throw.
         this.popupMenu.setOnDismissListener(new ChatHeadMenuDismissListener(this));
         return this.popupMenu;
      } else {
         throw new IllegalStateException("Already has an associated menu");
      }
   }
}
