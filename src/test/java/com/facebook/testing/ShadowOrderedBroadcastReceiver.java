package com.facebook.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * The host as Android: an aborted ordered broadcast skips the receivers after the one that aborted
 * it, but its result receiver (the sender's, never a registered one) still gets the result.
 * Robolectric skips the result receiver too. Named in robolectric.properties, so every run has it.
 */
@Implements(BroadcastReceiver.class)
public class ShadowOrderedBroadcastReceiver extends ShadowBroadcastReceiver {
  @RealObject private BroadcastReceiver realReceiver;

  @Override
  public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
    super.onReceive(context, intent, abort.get() && !isRegistered() ? new AtomicBoolean() : abort);
  }

  private boolean isRegistered() {
    for (ShadowApplication.Wrapper wrapper
        : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      if (wrapper.broadcastReceiver == realReceiver) {
        return true;
      }
    }
    return false;
  }
}
