package com.facebook.menu;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;

import com.facebook.base.activity.ActivityListener;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.inject.Inject;

/**
 * Opens the menu panel on a menu key press by closing and reopening it, on devices where a probe
 * shows that the decor view can't dispatch the key event itself.
 */
public class MenuKeyHack extends ActivityListener {
  private static final Class<?> TAG = MenuKeyHack.class;
  /**
   * All keys of this class live under "actionbarmenu/" below the shared preferences root.
   */
  private static final PrefKey MENU_HACK_PREFS =
      SharedPrefKeys.ROOT.extend("actionbarmenu/");
  private static final PrefKey MENU_PANEL_HACK_PREF =
      MENU_HACK_PREFS.extend("menu_panel_hack");
  /**
   * Holds the Build.VERSION.RELEASE the probe last ran on; a different release makes the probe run
   * again.
   */
  private static final PrefKey MENU_PANEL_HACK_VERSION_PREF =
      MENU_HACK_PREFS.extend("menu_panel_hack_android_version");

  private final FbSharedPreferences prefs;

  /**
   * Set before the probe dispatches the key event to the decor view, so that the key event
   * coming back through this listener is not handled again. Cleared on the next call.
   */
  private Optional<Boolean> handledKeyOverride = Optional.absent();

  private static MenuKeyHack createFromInjector(InjectorApi injector) {
    return new MenuKeyHack(injector.getInstance(FbSharedPreferences.class));
  }

  public static MenuKeyHack getInstance(InjectorApi injector) {
    return createFromInjector(injector);
  }

  @Inject
  MenuKeyHack(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public final Optional<Boolean> handleKeyEvent(Activity activity,
                                        int keyCode,
                                        KeyEvent event) {
    Optional<Boolean> handledKey;
    // A present override marks the key event the probe itself dispatched; it is cleared at once so
    // only that one nested call is affected.
    if (handledKeyOverride.isPresent()) {
      handledKeyOverride = Optional.absent();
      handledKey = handledKeyOverride;
    } else if (event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
      handledKey = Optional.absent();
    } else if (shouldApplyMenuPanelHack(activity, event)) {
      Window window = activity.getWindow();
      // The panel is closed and reopened with this event, and the key is reported as handled.
      window.closePanel(0);
      window.openPanel(0, event);
      handledKey = Optional.fromNullable(true);
    } else {
      handledKey = Optional.absent();
    }
    return handledKey;
  }

  /**
   * Probes once per Android release whether the decor view can dispatch the key event, and
   * stores the answer in the preferences.
   */
  private boolean shouldApplyMenuPanelHack(Activity activity, KeyEvent event) {
    boolean hack = false;
    // Before Honeycomb the probe never runs and the method always returns false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      String prevAndroidVersion = prefs.getString(MENU_PANEL_HACK_VERSION_PREF, null);
      // A missing stored version is null and never equals the release, so the probe runs on first
      // use and again after each OS update.
      if (!Objects.equal(Build.VERSION.RELEASE, prevAndroidVersion)) {
        hack = true;
        try {
          // Set before dispatching so the key event coming back through handleKeyEvent doesn't
          // start a second probe.
          handledKeyOverride = Optional.fromNullable(false);
          // peekDecorView returns null while no decor view exists; that NullPointerException, like
          // one thrown during dispatch, counts as "hack needed".
          activity.getWindow().peekDecorView().dispatchKeyEvent(event);

          // The decor view dispatched the key press, so the hack isn't needed
          hack = false;
        } catch (NullPointerException e) {
          // The exception means that the hack is needed
        }

        DebugLog.log(TAG, "shouldApplyMenuPanelHack=%b", hack);
        FbSharedPreferencesEditor editor = prefs.edit();
        editor.putBoolean(MENU_PANEL_HACK_PREF, hack);
        editor.putString(MENU_PANEL_HACK_VERSION_PREF, Build.VERSION.RELEASE);
        // Answer and release are written in one commit, so the stored answer always belongs to the
        // stored release.
        editor.commit();
      }
      // Both paths read the answer back from preferences, so a fresh probe and a cached one return
      // the same value.
      hack = prefs.getBoolean(MENU_PANEL_HACK_PREF, false);
    }
    return hack;
  }
}
