package com.facebook.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * The host as Android: an aborted ordered broadcast skips the receivers after the one that aborted
 * it, but its result receiver (the sender's, never a registered one) still gets the result.
 * Robolectric skips the result receiver too. And each delivery finishes its own broadcast: Robolectric
 * hands the receiver a broadcast's result when it queues the delivery, so two queued deliveries
 * to one receiver would both finish the later one. Named in robolectric.properties, so every run has it.
 */
@Implements(BroadcastReceiver.class)
public class ShadowOrderedBroadcastReceiver extends ShadowBroadcastReceiver {
  @RealObject private BroadcastReceiver realReceiver;
  private final Queue<BroadcastReceiver.PendingResult> queued = new ArrayDeque<>();

  @Implementation
  protected void setPendingResult(BroadcastReceiver.PendingResult result) {
    queued.add(result);
    Reflector.reflector(ReceiverReflector.class, realReceiver).setPendingResult(result);
  }

  @Override
  public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
    if (!queued.isEmpty()) {
      Reflector.reflector(ReceiverReflector.class, realReceiver).setPendingResult(queued.poll());
    }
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

  @ForType(BroadcastReceiver.class)
  interface ReceiverReflector {
    @Direct
    void setPendingResult(BroadcastReceiver.PendingResult result);
  }
}
