package com.facebook.common.bytesize;

import android.content.res.Resources;

import com.facebook.R;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/**
 * Converter from byte size to a human-readable string.
 */
public final class ByteSizeFormatter {
  @Inject
  public ByteSizeFormatter(Resources resources) {
    this.resources = resources;
  }

  private static ByteSizeFormatter createInstance(InjectorApi injector) {
    return new ByteSizeFormatter(
        injector.getInstance(Resources.class));
  }

  public static ByteSizeFormatter getInstance(InjectorApi injector) {
    return createInstance(injector);
  }

  private final Resources resources;

  /**
   * Return a localized string of the size in bytes, kB or MB.
   */
  public final String formatBytes(int numBytes) {
    // Counts below 2048 stay in bytes, so 2047 reads as bytes and 2048 is the first to read as 2
    // kB. Negative counts also land here.
    if (numBytes < 2048) {
      return resources.getString(R.string.byte_size_bytes, numBytes);
    }

    // Integer division truncates, so 3071 bytes shows as 2 kB.
    int kb = numBytes / 1024;

    if (kb < 2048) {
      return resources.getString(R.string.byte_size_kb, kb);
    }

    // Truncates again: 3,145,728 bytes is 3072 kB, which shows as 3 MB.
    return resources.getString(R.string.byte_size_mb, kb / 1024);
  }
}
