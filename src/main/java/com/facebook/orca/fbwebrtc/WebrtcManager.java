package com.facebook.orca.fbwebrtc;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the voice-call engine. The engine is native code that this build does not carry,
 * so no call is ever placed or received and the status stays {@link #CALL_STATUS_IDLE}.
 */
@Singleton
public class WebrtcManager {
  public static final int CALL_STATUS_IDLE = 0;

  private volatile int callStatus = CALL_STATUS_IDLE;

  @Inject
  public WebrtcManager() {
  }

  /** {@link #CALL_STATUS_IDLE} when no call is in progress. */
  public int getCallStatus() {
    return callStatus;
  }
}
