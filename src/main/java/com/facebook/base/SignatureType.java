package com.facebook.base;

import android.content.Context;

/**
 * The signing key the app shares with its other processes and apps, given as the signature-level
 * permission that broadcasts between them require.
 */
public final class SignatureType {
  private final String permission;

  public SignatureType(Context context) {
    this.permission = context.getPackageName() + ".permission.CROSS_PROCESS_BROADCAST";
  }

  public String getPermission() {
    return permission;
  }
}
