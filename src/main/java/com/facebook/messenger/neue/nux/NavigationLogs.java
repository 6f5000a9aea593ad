/*
 * Carries log pairs across intents. When parceled, the immutable map is flattened into a Bundle of
 * strings; when read back, an immutable map is rebuilt from the Bundle's keys.
 */
package com.facebook.messenger.neue.nux;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;

/** Key-value pairs (such as "source_module") logged with a first-run step change; an intent extra. */
public class NavigationLogs implements Parcelable {
  public static final Parcelable.Creator<NavigationLogs> CREATOR = new Parcelable.Creator<NavigationLogs>() {
    @Override
    public NavigationLogs createFromParcel(Parcel parcel) {
      Bundle bundle = parcel.readBundle(NavigationLogs.class.getClassLoader());
      ImmutableMap.Builder<String, String> values = ImmutableMap.builder();
      // Key order follows the Bundle's key set, so the rebuilt map may iterate in a different
      // order than the original.
      for (String key : bundle.keySet()) {
        values.put(key, bundle.getString(key));
      }
      return new NavigationLogs(values.build());
    }

    @Override
    public NavigationLogs[] newArray(int size) {
      return new NavigationLogs[size];
    }
  };

  public final ImmutableMap<String, String> values;

  public NavigationLogs(ImmutableMap<String, String> values) {
    this.values = values;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Bundle bundle = new Bundle();
    for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
      bundle.putString(entry.getKey(), entry.getValue());
    }
    parcel.writeBundle(bundle);
  }
}
