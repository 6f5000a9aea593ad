package com.facebook.widget.listview;

/** Told when a list reaches the point where more items should be loaded. */
public interface LoadTriggerListener {
  /** True when the listener started a load. */
  boolean onLoadTriggered();
}
