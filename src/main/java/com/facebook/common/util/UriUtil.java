package com.facebook.common.util;

import android.net.Uri;

/** Uri helpers. */
public final class UriUtil {
  private UriUtil() {}

  /** Lower-cases scheme and host so that equal resources give equal Uris. */
  public static Uri normalize(Uri uri) {
    Uri normalized = uri.normalizeScheme();
    String authority = normalized.getEncodedAuthority();
    if (authority != null) {
      normalized = normalized.buildUpon().encodedAuthority(authority.toLowerCase(java.util.Locale.US)).build();
    }
    return normalized;
  }
}
