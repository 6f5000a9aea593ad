/*
 * Contract for a thread view header: clear, refresh, set its view, and set a listener whose type
 * is PopupMenu.OnDismissListener.
 */
package com.facebook.orca.threadview;

import android.view.View;

public interface ThreadViewHeaderCallbacks
{
  public abstract void clear();

  public abstract void setScrollListener(android.support.v7.widget.PopupMenu.OnDismissListener listener);

  public abstract void setHeaderView(View view);

  public abstract void refresh();
}
