/*
 * Keeps each feature's dialog text and listener in a static map shared by every instance, so
 * setupDialog must run for a feature before showDialog, which otherwise throws. showDialog either
 * calls the listener at once or shows a ZeroDialogFragment. The fragment's arguments carry only
 * the feature name and the data, and it looks the entry up again in the static map when it builds
 * its dialog.
 */
package com.facebook.zero.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.facebook.R;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;
import com.facebook.zero.features.ZeroFeatureKey;

import java.util.EnumMap;
import java.util.Map;

/**
 * Asks before features that leave a free data plan. Each feature is set up with the dialog text
 * and a listener. While zero rating is on (the pref ZERO_RATING_ENABLED), showDialog shows the
 * question and confirming calls the listener; otherwise the listener is called at once.
 */
public class ZeroDialogController {
  public static final PrefKey ZERO_RATING_ENABLED = SharedPrefKeys.ROOT.extend("zero_rating/enabled");

  /**
   * The map is static and locked on itself for each read and write, so entries set through one
   * controller are seen by every other controller and by the fragment. A second setupDialog for
   * the same feature replaces the first.
   */
  private static final Map<ZeroFeatureKey, Entry> ENTRIES = new EnumMap<>(ZeroFeatureKey.class);

  private final FbSharedPreferences prefs;

  public ZeroDialogController(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public static ZeroDialogController getInstance(InjectorApi injector) {
    return new ZeroDialogController(injector.getInstance(FbSharedPreferences.class));
  }

  public void setupDialog(ZeroFeatureKey feature, String content, ZeroDialogListener listener) {
    synchronized (ENTRIES) {
      ENTRIES.put(feature, new Entry(content, listener));
    }
  }

  /** Whether showDialog would ask (zero rating is on and the feature is set up). */
  public boolean shouldShowDialog(ZeroFeatureKey feature) {
    synchronized (ENTRIES) {
      // Both conditions must hold. A feature that is set up still goes straight to its listener
      // while the pref is false or missing.
      return ENTRIES.containsKey(feature) && prefs.getBoolean(ZERO_RATING_ENABLED, false);
    }
  }

  public void showDialog(ZeroFeatureKey feature, FragmentManager fragmentManager) {
    showDialog(feature, fragmentManager, null);
  }

  public void showDialog(ZeroFeatureKey feature, FragmentManager fragmentManager, Parcelable data) {
    Entry entry;
    synchronized (ENTRIES) {
      entry = ENTRIES.get(feature);
    }
    // This check runs before the pref check, so a feature that was never set up throws even while
    // zero rating is off.
    if (entry == null) {
      throw new IllegalStateException("No zero dialog set up for " + feature);
    }
    if (!shouldShowDialog(feature)) {
      entry.listener.onConfirm(data);
      return;
    }
    ZeroDialogFragment fragment = new ZeroDialogFragment();
    Bundle args = new Bundle();
    // The feature is passed by enum name for ZeroFeatureKey.valueOf in onCreateDialog. The tag
    // embeds the name too, e.g. zero_dialog_VIEW_MAP, so dialogs of different features get
    // distinct tags.
    args.putString("feature", feature.name());
    args.putParcelable("data", data);
    fragment.setArguments(args);
    fragment.show(fragmentManager, "zero_dialog_" + feature.name());
  }

  static Entry getEntry(ZeroFeatureKey feature) {
    synchronized (ENTRIES) {
      return ENTRIES.get(feature);
    }
  }

  static final class Entry {
    final String content;
    final ZeroDialogListener listener;

    Entry(String content, ZeroDialogListener listener) {
      this.content = content;
      this.listener = listener;
    }
  }

  /** The question itself; the answer goes to the feature's listener. */
  public static final class ZeroDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      final Entry entry = getEntry(ZeroFeatureKey.valueOf(getArguments().getString("feature")));
      final Parcelable data = getArguments().getParcelable("data");
      return new AlertDialog.Builder(getContext())
          .setMessage(entry.content)
          .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              entry.listener.onConfirm(data);
            }
          })
          .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              entry.listener.onCancel();
            }
          })
          .create();
    }
  }
}
