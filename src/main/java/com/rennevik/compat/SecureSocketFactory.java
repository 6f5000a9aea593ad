package com.rennevik.compat;

import javax.net.ssl.SSLSocketFactory;

/** The TLS socket factory event requests over https use: the platform's default, which verifies certificates. */
public final class SecureSocketFactory {
  private SecureSocketFactory() {}

  public static SSLSocketFactory get() {
    return (SSLSocketFactory) SSLSocketFactory.getDefault();
  }
}
