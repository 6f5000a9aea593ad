/*
 * A debug checkbox that installs or removes a Choreographer frame callback; the static counter
 * field is the shared switch, since a callback reposts itself only while it is still the installed
 * one.
 */
package com.facebook.debug.fps;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;
import android.view.Choreographer;

/** Turns on logging of the UI frame rate (frames per second, logged once a second). */
public class FrameRatePreference extends CheckBoxPreference {
  private static final String TAG = "FrameRate";
  /**
   * Static so the running counter outlives the preference screen; whether it is null is what the
   * checkbox shows.
   */
  private static FrameCounter counter;

  public FrameRatePreference(Context context) {
    super(context);
    setKey("debug/frame_rate");
    setTitle("Log frame rate");
    // Not persisted: the checked state comes from counter on each construction.
    setPersistent(false);
    setChecked(counter != null);
    setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue)) {
          // The null check keeps a repeated true from posting a second callback.
          if (counter == null) {
            counter = new FrameCounter();
            Choreographer.getInstance().postFrameCallback(counter);
          }
        } else if (counter != null) {
          Choreographer.getInstance().removeFrameCallback(counter);
          counter = null;
        }
        return true;
      }
    });
  }

  /** Counts frames and logs the count every second while installed. */
  private static final class FrameCounter implements Choreographer.FrameCallback {
    private long windowStartNanos;
    private int frames;

    @Override
    public void doFrame(long frameTimeNanos) {
      // Zero marks an unstarted window; the first frame starts it.
      if (windowStartNanos == 0) {
        windowStartNanos = frameTimeNanos;
      }
      frames++;
      // Example: frames every 16.7 ms from 0; the frame at 1002 ms logs 61 fps and starts the next
      // window there.
      if (frameTimeNanos - windowStartNanos >= 1000000000L) {
        Log.i(TAG, frames + " fps");
        frames = 0;
        windowStartNanos = frameTimeNanos;
      }
      if (counter == this) {
        Choreographer.getInstance().postFrameCallback(this);
      }
    }
  }
}
