/*
 * Supplies, through dependency injection, a Boolean that reports whether the photo auto-download
 * gatekeeper is on in the shared preferences.
 */
package com.facebook.orca.photos.picking.autodownload;

import com.facebook.gk.GkPrefKeys;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Supplies the auto-download gatekeeper value, read from shared prefs.
 */
public class AutoDownloadProvider implements Provider<Boolean>
{
  private static final PrefKey AUTO_DOWNLOAD_KEY = GkPrefKeys.forGatekeeper("orca_photos_auto_download");
  private final FbSharedPreferences prefs;

  @Inject
  public AutoDownloadProvider(FbSharedPreferences prefs)
  {
    this.prefs = prefs;
  }

  @Override
  public final Boolean get()
  {
    // The preference is read on every call, so a stored change shows on the next get; the result
    // is false when the key is unset.
    return Boolean.valueOf(this.prefs.getBoolean(AUTO_DOWNLOAD_KEY, false));
  }
}
