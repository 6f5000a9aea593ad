package com.facebook.reflex;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Stand-in for the device-only Reflex runtime's scroller (not app code). On a device the runtime
 * moves the scroll position from touch and flings on its own thread. Here the position moves only
 * by {@link #animateTo}: at once for a zero duration, else linearly over the duration (made longer
 * when it would pass the maximum velocity), one step per display frame of the calling looper.
 * Every change is reported to the listener.
 */
public class Scroller {
  /** Hears every change of the scroll position or state. */
  public interface ListenerAdapter {
    void onUpdate(ScrollState scrollState, float position, float actualPosition, float velocity);
  }

  private final Widget widget = new Widget();
  private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
    @Override
    public void doFrame(long frameTimeNanos) {
      step(SystemClock.uptimeMillis());
    }
  };
  private ListenerAdapter listener;
  private float minPosition;
  private float maxPosition;
  private float position;
  private float velocity;
  private float maxVelocity = Float.POSITIVE_INFINITY;
  private ScrollState state = ScrollState.Idle;
  private float startPosition;
  private float targetPosition;
  private long startTime;
  private long duration;

  public void setListener(ListenerAdapter listener) {
    this.listener = listener;
  }

  /** The viewport widget this scroller moves content in. */
  public Widget getWidget() {
    return widget;
  }

  /** Sets the range the position is kept in; an idle position is clamped into it. */
  public void setBounds(float minPosition, float maxPosition) {
    this.minPosition = minPosition;
    this.maxPosition = Math.max(minPosition, maxPosition);
    float clamped = clamp(position);
    if (clamped != position && state == ScrollState.Idle) {
      position = clamped;
      notifyListener();
    }
  }

  public float getPosition() {
    return position;
  }

  public ScrollState getState() {
    return state;
  }

  /** Pixels per second no animation may pass. */
  public void setMaxVelocity(float maxVelocity) {
    this.maxVelocity = maxVelocity;
  }

  /** Moves to {@code target} (clamped to the bounds) over {@code durationMs}. */
  public void animateTo(float target, int durationMs) {
    if (state == ScrollState.Flinging) {
      Choreographer.getInstance().removeFrameCallback(frameCallback);
    }
    targetPosition = clamp(target);
    float distance = Math.abs(targetPosition - position);
    long length = Math.max(0, durationMs);
    if (length > 0 && distance * 1000f / length > maxVelocity) {
      length = (long) Math.ceil(distance * 1000f / maxVelocity);
    }
    if (length == 0 || distance == 0) {
      position = targetPosition;
      velocity = 0;
      state = ScrollState.Idle;
      notifyListener();
      return;
    }
    startPosition = position;
    startTime = SystemClock.uptimeMillis();
    duration = length;
    velocity = (targetPosition - startPosition) * 1000f / length;
    state = ScrollState.Flinging;
    notifyListener();
    Choreographer.getInstance().postFrameCallback(frameCallback);
  }

  private void step(long nowMs) {
    if (state != ScrollState.Flinging) {
      return;
    }
    long elapsed = nowMs - startTime;
    if (elapsed >= duration) {
      position = targetPosition;
      velocity = 0;
      state = ScrollState.Idle;
    } else {
      position = startPosition + (targetPosition - startPosition) * elapsed / duration;
      Choreographer.getInstance().postFrameCallback(frameCallback);
    }
    notifyListener();
  }

  private float clamp(float value) {
    return Math.max(minPosition, Math.min(maxPosition, value));
  }

  private void notifyListener() {
    if (listener != null) {
      listener.onUpdate(state, position, position, velocity);
    }
  }
}
