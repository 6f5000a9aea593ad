/*
 * Holds the people tab's services so its helper listeners can use them. At construction it wires
 * two helpers: a PeopleMenuCallbacks for contact context menus, and a UserKeyPickListener on the
 * zero dialog for VIEW_TIMELINE. That listener opens a thread once the dialog is confirmed with a
 * user key. The fragment manager comes later through setFragmentManager, and menu items that show
 * dialogs read it at click time, so it has to be set before those items are chosen.
 */
package com.facebook.messenger.neue.people;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.R;
import com.facebook.analytics.MenuItemLogger;
import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.contacts.list.ContactContextMenuListener;
import com.facebook.inject.InjectorApi;
import com.facebook.content.ActivityStarter;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.contacts.launcher.ThreadLauncher;
import com.facebook.zero.features.ZeroFeatureKey;
import com.facebook.zero.ui.ZeroDialogController;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PeopleTabController
{
  /**
   * Fields left package-private are read directly by PeopleMenuCallbacks and UserKeyPickListener.
   */
  final Context context;
  private final ActivityStarter intentLauncher;
  final InputMethodManager inputMethodManager;
  final ChatHeadsIpcClient chatHeadsClient;
  final ThreadLauncher threadLauncher;
  final ZeroDialogController zeroDialogController;
  final MenuItemLogger analytics;
  /**
   * Read each time a contact menu is created, so the current flag decides whether the chat-head
   * item is shown.
   */
  final Provider<Boolean> chatHeadsEnabled;
  /**
   * Null until setFragmentManager is called.
   */
  private FragmentManager fragmentManager;

  @Inject
  public PeopleTabController(Context context, ChatHeadsIpcClient chatHeadsIpcClient, ThreadLauncher threadLauncher, ZeroDialogController zeroDialogController, MenuItemLogger menuItemLogger, @IsChatHeadsEnabled Provider<Boolean> chatHeadsEnabled, ActivityStarter activityStarter, InputMethodManager inputMethodManager)
  {
    this.context = context;
    this.chatHeadsClient = chatHeadsIpcClient;
    this.threadLauncher = threadLauncher;
    this.zeroDialogController = zeroDialogController;
    this.analytics = menuItemLogger;
    this.chatHeadsEnabled = chatHeadsEnabled;
    this.intentLauncher = activityStarter;
    this.inputMethodManager = inputMethodManager;
    // menuCallbacks is declared further down; one instance is created here and handed to every
    // getMenuCallbacks caller.
    this.menuCallbacks = new PeopleMenuCallbacks(this);
    // Registers the timeline dialog text and its confirm listener once per controller;
    // PeopleMenuCallbacks later shows the dialog with a user key.
    this.zeroDialogController.setupDialog(ZeroFeatureKey.VIEW_TIMELINE, context.getString(R.string.zero_view_timeline_dialog_content), new UserKeyPickListener(this));
  }

  public final void setFragmentManager(FragmentManager fragmentManager)
  {
    this.fragmentManager = fragmentManager;
  }

  public final void onContactsChanged()
  {
    // Only forwards the change to ThreadLauncher.
    this.threadLauncher.onContactsChanged();
  }

  private final ContactContextMenuListener menuCallbacks;

  public final ContactContextMenuListener getMenuCallbacks()
  {
    return this.menuCallbacks;
  }

  final FragmentManager getFragmentManager()
  {
    return this.fragmentManager;
  }

  final void goToHomeScreen()
  {
    // A MAIN intent with the HOME category resolves to the device's home screen.
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    // The home activity starts in its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.intentLauncher.startExternalActivity(intent, this.context);
  }

  /**
   * Each call builds a new controller through createInstance; nothing is cached.
   */
  public static PeopleTabController getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }

  private static PeopleTabController createInstance(InjectorApi injector)
  {
    return new PeopleTabController(injector.getInstance(Context.class), ChatHeadsIpcClient.getInstance(injector), ThreadLauncher.getInstance(injector), ZeroDialogController.getInstance(injector), MenuItemLogger.getInstance(injector), injector.getProvider(Boolean.class, IsChatHeadsEnabled.class), ActivityStarter.getInstance(injector), injector.getInstance(InputMethodManager.class));
  }
}
