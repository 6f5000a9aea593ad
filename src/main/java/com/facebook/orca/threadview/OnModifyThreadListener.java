package com.facebook.orca.threadview;

import com.facebook.orca.server.ModifyThreadParams;

/** Hears a request to change a thread (for example its name). */
public interface OnModifyThreadListener {
  void onModifyThread(ModifyThreadParams params);
}
