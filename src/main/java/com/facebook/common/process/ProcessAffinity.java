package com.facebook.common.process;

/** Which processes a module may be installed in. */
public enum ProcessAffinity {
  Single,
  Multiple
}
