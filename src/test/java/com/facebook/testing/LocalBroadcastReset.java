package com.facebook.testing;

import android.support.v4.content.LocalBroadcastManager;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host as Android, one app per process: after each test the in-app broadcast manager is
 * forgotten, as the host forgets the framework's own singletons, so the receivers of a test's
 * screens (never destroyed) hear no later test's broadcasts. Named in
 * META-INF/services/org.robolectric.internal.ShadowProvider, so every run has it.
 */
public class LocalBroadcastReset implements ShadowProvider {
  @Override
  public void reset(ClassTracker classTracker) {
    ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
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
