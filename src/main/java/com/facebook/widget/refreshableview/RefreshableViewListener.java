package com.facebook.widget.refreshableview;

/** Hears a pull-to-refresh view: the pull starting and ending, and refreshing turning on or off. */
public abstract class RefreshableViewListener {
  public abstract void onRefreshStateChanged(boolean refreshing);

  public void onPullStarted() {
  }

  public void onPullEnded() {
  }
}
