/*
 * Builds the chat heads settings screen: a master chat heads toggle, a toggle for hiding chat
 * heads in fullscreen, and, when permitted, a shortcut notification toggle, each given a change
 * listener bound to this activity. The neue title bar flag picks one of two layouts. With it on,
 * the master toggle is a switch in the options menu that enables or disables every row on the
 * screen. With it off, the master toggle is the first row and the later rows depend on its key.
 * injectDependencies must run before onActivityCreate, and onActivityCreate before
 * onCreateOptionsMenu, because each reads fields the earlier one sets.
 */
package com.facebook.orca.prefs;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.facebook.R;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.analytics.tagging.AnalyticsActivity;
import com.facebook.base.activity.FbPreferenceActivity;
import com.facebook.inject.FbInjector;
import com.facebook.menu.ChatHeadsController;
import com.facebook.menu.HostBase;
import com.facebook.orca.analytics.OrcaAnalytics;
import com.facebook.orca.chatheads.annotations.IsDiveHeadShortcutNotificationEnabled;
import com.facebook.orca.chatheads.annotations.IsDiveHeadShortcutNotificationPermitted;
import com.facebook.orca.chatheads.annotations.IsHideChatHeadsFullscreenEnabled;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.widget.BetterSwitch;
import com.facebook.widget.preference.ToggleablePreference;
import com.facebook.widget.titlebar.TitleBar;
import com.facebook.widget.titlebar.TitleBarConfig;
import com.facebook.widget.titlebar.TitleBarHelper;

import javax.inject.Provider;

public class OrcaChatHeadsPreferenceActivity extends FbPreferenceActivity implements AnalyticsActivity {
  private FbSharedPreferences prefs;
  /**
   * Set once in injectDependencies; it decides where the master toggle lives and whether the title
   * bar or the menu switch is used.
   */
  private boolean useNeueTitleBar;
  /**
   * In neue title bar mode this is built and given a listener but never added to the screen.
   */
  private ChatHeadsPreference chatHeadsPreference;
  private OrcaAnalytics analytics;
  private PreferenceScreen preferenceScreen;
  private ChatHeadsController chatHeadsController;
  /**
   * The three providers are read only while the screen is being built, so a change in their values
   * shows up only when the screen is rebuilt.
   */
  private Provider<Boolean> diveHeadShortcutNotificationEnabled;
  private Provider<Boolean> diveHeadShortcutNotificationPermitted;
  private Provider<Boolean> hideChatHeadsFullscreenEnabled;

  @Override
  public final AnalyticsTag getAnalyticsTag() {
    return AnalyticsTag.ORCA_ROOT_PREFERENCE_ACTIVITY_NAME;
  }

  @Override
  protected final void injectDependencies() {
    FbInjector fbinjector = getInjector();
    prefs = fbinjector.getInstance(FbSharedPreferences.class);
    useNeueTitleBar = fbinjector.getInstance(TitleBarConfig.class).isNeueTitleBarEnabled();
    if (useNeueTitleBar) {
      // The controller is created and registered as an activity listener only in neue title bar
      // mode; otherwise the field stays null.
      chatHeadsController = ChatHeadsController.fromInjector(fbinjector);
      chatHeadsController.setHost(new HostBase());
      addActivityListener(chatHeadsController);
    }
    diveHeadShortcutNotificationPermitted = fbinjector.getProvider(java.lang.Boolean.class, IsDiveHeadShortcutNotificationPermitted.class);
    diveHeadShortcutNotificationEnabled = fbinjector.getProvider(java.lang.Boolean.class, IsDiveHeadShortcutNotificationEnabled.class);
    hideChatHeadsFullscreenEnabled = fbinjector.getProvider(java.lang.Boolean.class, IsHideChatHeadsFullscreenEnabled.class);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (useNeueTitleBar) {
      MenuInflater menuInflater = getMenuInflater();
      menuInflater.inflate(R.menu.notification_preference_activity_menu_neue, menu);
      setUpToggleSwitch(menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Expects the inflated menu to hold toggle_switch with a BetterSwitch action view. The stored
   * value defaults to true. The rows are enabled to match before the listener is attached, so the
   * initial setChecked does not reach the listener.
   */
  private void setUpToggleSwitch(Menu menu) {
    MenuItem item = menu.findItem(R.id.toggle_switch);
    View view = MenuItemCompat.getActionView(item);
    BetterSwitch betterSwitch = (BetterSwitch) view.findViewById(R.id.betterswitch);
    betterSwitch.setChecked(prefs.getBoolean(PrefKeys.CHAT_HEADS_ENABLED, true));
    setPreferencesEnabled(betterSwitch.isChecked());
    betterSwitch.setOnCheckedChangeListener(new BetterSwitchCheckedListener(this));
  }

  /**
   * Walks only the top-level rows. In neue title bar mode the master preference is not on the
   * screen, so every row here is one the switch controls. Needs preferenceScreen, so
   * onActivityCreate must have run.
   */
  private void setPreferencesEnabled(boolean isEnabled) {
    for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
      preferenceScreen.getPreference(i).setEnabled(isEnabled);
    }  
  }

  @Override
  protected final void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setContentView(R.layout.orca_me_preferences);
    // Calls the superclass directly, so the list-view check in the override below does not apply
    // to this call.
    super.onContentChanged();

    if (!useNeueTitleBar) {
      TitleBarHelper.initialize(this);
      TitleBar titleBar = (TitleBar) getView(R.id.titlebar);
      titleBar.setTitle(getString(R.string.preference_notifications_chat_heads_title));
    }

    analytics = OrcaAnalytics.getInstance(getInjector());
    preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(preferenceScreen);

    addPreferences(preferenceScreen);

    // Add dependencies after creating all preferences
    if (!useNeueTitleBar) {
      // Index 0 is the master toggle, so the loop starts at 1. With the shortcut row permitted the
      // count is 3, and rows 1 and 2 grey out whenever CHAT_HEADS_ENABLED is false.
      for (int j = 1; j < preferenceScreen.getPreferenceCount(); j++) {
        preferenceScreen.getPreference(j).setDependency(PrefKeys.CHAT_HEADS_ENABLED.getKey());
      }
    }
  }

  @Override
  public void onContentChanged() {
    // Forwards to the superclass only when the current layout contains the standard list view, and
    // skips the call otherwise.
    if (findViewById(android.R.id.list) != null) {
      super.onContentChanged();
    }
  }

  private void addPreferences(PreferenceGroup preferenceGroup) {
    addChatHeadsPreference(preferenceGroup);
    addHideFullscreenPreference(preferenceGroup);
    // The provider is read each time the screen is built. When it is false, the screen ends up
    // with two rows in the old layout or one row in neue mode.
    if (diveHeadShortcutNotificationPermitted.get().booleanValue()) {
      addDiveHeadShortcutPreference(preferenceGroup);
    } 
  }

  private void addChatHeadsPreference(PreferenceGroup preferenceGroup) {
    chatHeadsPreference = new ChatHeadsPreference(this);
    chatHeadsPreference.setPrefKey(PrefKeys.CHAT_HEADS_ENABLED);
    chatHeadsPreference.setTitle(R.string.preference_notifications_chat_heads_title);
    // The true default matches the fallback that setUpToggleSwitch uses when it reads the same
    // key.
    chatHeadsPreference.setDefaultValue(true);
    chatHeadsPreference.setSummary(R.string.preference_notifications_chat_heads_enabled);

    if (useNeueTitleBar) {
      // Do not add preference header for Chat Heads in NeueTitleBar
    } else {
      // In the old layout the master toggle is added first, which places it at index 0, the row
      // the dependency loop skips.
      chatHeadsPreference.setLayoutResource(R.layout.orca_neue_me_preference);
      preferenceGroup.addPreference(chatHeadsPreference);
    }

    attachChangeListener(chatHeadsPreference);
  }

  private void addDiveHeadShortcutPreference(PreferenceGroup preferenceGroup) {
    ToggleablePreference diveHeadShortcutPrefences = new ToggleablePreference(this);
    diveHeadShortcutPrefences.setPrefKey(PrefKeys.diveHeadShortcutNotification);
    diveHeadShortcutPrefences.setTitle(R.string.preference_notifications_dive_head_shortcut_notif);
    // The default comes from the enabled provider. It only matters while no value has been stored
    // under this key.
    diveHeadShortcutPrefences.setDefaultValue(diveHeadShortcutNotificationEnabled.get());
    diveHeadShortcutPrefences.setLayoutResource(R.layout.orca_neue_me_preference);
    preferenceGroup.addPreference(diveHeadShortcutPrefences);
    attachChangeListener(diveHeadShortcutPrefences);
  }

  private void addHideFullscreenPreference(PreferenceGroup preferenceGroup) {
    ToggleablePreference hideFullscreenPrefences = new ToggleablePreference(this);
    hideFullscreenPrefences.setPrefKey(PrefKeys.hideChatHeadsFullscreen);
    hideFullscreenPrefences.setTitle(R.string.preference_notifications_chat_heads_hide_full_screen);
    hideFullscreenPrefences.setDefaultValue(hideChatHeadsFullscreenEnabled.get());
    hideFullscreenPrefences.setLayoutResource(R.layout.orca_neue_me_preference);
    preferenceGroup.addPreference(hideFullscreenPrefences);
    attachChangeListener(hideFullscreenPrefences);
  }

  private void attachChangeListener(Preference preference) {
    // Each preference gets its own listener instance, all tied to this activity.
    preference.setOnPreferenceChangeListener(new ChatHeadsPreferenceChangeListener(this));
  }

}
