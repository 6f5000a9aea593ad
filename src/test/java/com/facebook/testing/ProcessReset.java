package com.facebook.testing;

import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManagerGlobal;
import com.facebook.orca.notify.MessengerNotifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host as Android, one app per process: after each test the process-wide objects the app keeps
 * are forgotten, as the host forgets the framework's own singletons. So the receivers of a test's
 * screens (never destroyed) hear no later test's in-app broadcasts, and a notifier task left
 * waiting for a finished test's main looper holds up no later test's notifications; and its windows
 * close, so a late redraw of a finished test's screen finds no window to draw in. Named in
 * META-INF/services/org.robolectric.internal.ShadowProvider, so every run has it.
 */
public class ProcessReset implements ShadowProvider {
  @Override
  public void reset(ClassTracker classTracker) {
    ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    ReflectionHelpers.setStaticField(MessengerNotifier.class, "serialExecutor", null);
    List<?> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
    for (Object window : new ArrayList<>(windows)) {
      ReflectionHelpers.callInstanceMethod(window, "die", ClassParameter.from(boolean.class, true));
    }
  }

  @Override
  public String[] getProvidedPackageNames() {
    return new String[0];
  }

  @Override
  public Collection<Map.Entry<String, String>> getShadows() {
    return Collections.emptyList();
  }
}
