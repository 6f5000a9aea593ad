package com.facebook.common.process;

/**
 * The name of an app process, e.g. "com.example" or "com.example:remote". The private name is the
 * part after the colon ("" for the main process).
 */
public final class ProcessName {
  private final String fullName;
  private final String privateName;

  public ProcessName(String fullName) {
    this.fullName = fullName;
    int colon = fullName == null ? -1 : fullName.indexOf(':');
    this.privateName = fullName == null ? null : colon < 0 ? "" : fullName.substring(colon + 1);
  }

  public String getPrivateName() {
    return privateName;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ProcessName
        && String.valueOf(fullName).equals(String.valueOf(((ProcessName) other).fullName));
  }

  @Override
  public int hashCode() {
    return String.valueOf(fullName).hashCode();
  }

  @Override
  public String toString() {
    return String.valueOf(fullName);
  }
}
