/*
 * Holds disk cache settings as a mutable builder: every setter stores one value and returns this
 * so that calls can be chained. The directory, version label and size limits are plain values. The
 * enabled supplier and the preference-driven size limit are providers that are read on each call.
 */
package com.facebook.ui.media.cache;

import com.facebook.prefs.shared.BooleanPref;
import com.google.inject.util.Providers;

import javax.annotation.Nullable;
import javax.inject.Provider;

public final class DiskCacheConfig {

  private String directoryName;
  private String versionLabel;
  private boolean enabled;
  /**
   * Null means there is no preference override, and isPrefsOverrideEnabled then returns false.
   */
  @Nullable private BooleanPref prefs;
  /**
   * These defaults apply when no supplier is set: disabled, and a preference size limit of 0.
   */
  private Provider<Boolean> enabledSupplier = Providers.of(false);
  private Provider<Integer> prefsSizeLimitSupplier = Providers.of(0);
  private int maxSizeLimit;
  private int lowSizeLimit;
  private int defaultSizeLimit;
  private int lowDiskSpaceLimit;

  public final String getDirectoryName() {
    return directoryName;
  }

  public final String getVersionLabel() {
    return versionLabel;
  }

  /**
   * Returns the plain flag from setEnabled; it does not consult enabledSupplier.
   */
  public final boolean isEnabled() {
    return enabled;
  }

  public final int getMaxSizeLimit() {
    return maxSizeLimit;
  }

  public final int getLowSizeLimit() {
    return lowSizeLimit;
  }

  public final int getLowDiskSpaceLimit() {
    return lowDiskSpaceLimit;
  }

  public final int getDefaultSizeLimit() {
    return defaultSizeLimit;
  }

  public final Provider<Boolean> getEnabledSupplier() {
    return enabledSupplier;
  }

  public final boolean isPrefsOverrideEnabled() {
    return prefs != null && prefs.getValue();
  }

  public final int getPrefsSizeLimit() {
    // Returns 0 whenever the preference is absent or false, so the supplier is read only while the
    // override is on. With the preference true and the default supplier, the result is still 0.
    return isPrefsOverrideEnabled() ? prefsSizeLimitSupplier.get() : 0;
  }

  public final DiskCacheConfig setDirectoryName(String directoryName) {
    this.directoryName = directoryName;
    return this;
  }

  public final DiskCacheConfig setVersionLabel(String versionLabel) {
    this.versionLabel = versionLabel;
    return this;
  }

  public final DiskCacheConfig setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public final DiskCacheConfig setMaxSizeLimit(int maxSizeLimit) {
    this.maxSizeLimit = maxSizeLimit;
    return this;
  }

  public final DiskCacheConfig setLowSizeLimit(int lowSizeLimit) {
    this.lowSizeLimit = lowSizeLimit;
    return this;
  }

  public final DiskCacheConfig setDefaultSizeLimit(int defaultSizeLimit) {
    this.defaultSizeLimit = defaultSizeLimit;
    return this;
  }

  public final DiskCacheConfig setLowDiskSpaceLimit(int lowDiskSpaceLimit) {
    this.lowDiskSpaceLimit = lowDiskSpaceLimit;
    return this;
  }

  public final DiskCacheConfig setEnabledSupplier(Provider<Boolean> enabledSupplier) {
    this.enabledSupplier = enabledSupplier;
    return this;
  }

  public final DiskCacheConfig setPrefsSizeLimitSupplier(Provider<Integer> prefsSizeLimitSupplier) {
    this.prefsSizeLimitSupplier = prefsSizeLimitSupplier;
    return this;
  }

  /**
   * Passing null turns the override off again.
   */
  public final DiskCacheConfig setPrefs(BooleanPref prefs) {
    this.prefs = prefs;
    return this;
  }
}
