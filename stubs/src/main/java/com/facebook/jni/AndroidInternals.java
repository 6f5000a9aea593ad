package com.facebook.jni;

import android.view.View;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Stand-in for the device-only native helper of the same name (not app code): calls framework
 * methods past a subclass's override, as JNI's non-virtual calls do.
 */
public class AndroidInternals {
  private static final AndroidInternals instance = new AndroidInternals();

  public static AndroidInternals getInstance() {
    return instance;
  }

  /**
   * Runs the {@code invalidate(boolean)} that the most derived override of it in {@code view}'s
   * class would reach through {@code super}.
   */
  public void callSuperInvalidate(View view, boolean invalidateCache) {
    MethodType type = MethodType.methodType(void.class, boolean.class);
    Class<?> overrider = view.getClass();
    while (overrider != View.class && !declaresInvalidate(overrider)) {
      overrider = overrider.getSuperclass();
    }
    try {
      if (overrider == View.class) {
        MethodHandles.lookup().findVirtual(View.class, "invalidate", type)
            .invoke(view, invalidateCache);
        return;
      }
      MethodHandle handle = MethodHandles.privateLookupIn(overrider, MethodHandles.lookup())
          .findSpecial(overrider.getSuperclass(), "invalidate", type, overrider);
      handle.invoke(view, invalidateCache);
    } catch (RuntimeException e) {
      throw e;
    } catch (Error e) {
      throw e;
    } catch (Throwable t) {
      throw new IllegalStateException("Cannot call invalidate(boolean) of " + overrider, t);
    }
  }

  private static boolean declaresInvalidate(Class<?> type) {
    try {
      type.getDeclaredMethod("invalidate", boolean.class);
      return true;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }
}
