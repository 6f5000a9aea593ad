package com.facebook.reflex;

/**
 * Stand-in for the device-only Reflex runtime's transaction (not app code): on a device, widget
 * changes made between {@link #begin} and {@link #commit} reach the screen together. Here widget
 * changes apply at once, so a transaction only tracks its nesting on the calling thread.
 */
public class Transaction {
  private static final ThreadLocal<int[]> depth = new ThreadLocal<int[]>() {
    @Override
    protected int[] initialValue() {
      return new int[1];
    }
  };

  public static void begin() {
    depth.get()[0]++;
  }

  public static void commit() {
    int[] d = depth.get();
    if (d[0] == 0) {
      throw new IllegalStateException("commit without begin");
    }
    d[0]--;
  }
}
