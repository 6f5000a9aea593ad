/*
 * getViewHost makes a new WidgetHostView on each call and puts the adapter's view in it, and
 * setDataSetObserver keeps at most one observer registered with the adapter at a time.
 */
package com.facebook.reflex.view.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.facebook.reflex.view.host.WidgetHostView;
import com.facebook.reflex.view.support.ListViewHost;

/** A {@link WidgetAdapter} over a {@link ListAdapterLike}: each item view is put in a host. */
public class WidgetAdapterWrapper implements WidgetAdapter {
  private final ListAdapterLike adapter;
  private final Context context;
  /**
   * The observer registered with the adapter, or null.
   */
  private DataSetObserver observer;

  public WidgetAdapterWrapper(ListAdapterLike adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  @Override
  public ListViewHost getViewHost(int position, ViewGroup parent) {
    WidgetHostView host = new WidgetHostView(context);
    // The new host has no children yet, so the item view becomes its first child, the one
    // WidgetHostView reads.
    host.addView(adapter.getView(position, parent));
    return host;
  }

  @Override
  public void setDataSetObserver(DataSetObserver observer) {
    // The old observer is unregistered first; passing the same observer again unregisters it and
    // then registers it again.
    if (this.observer != null) {
      adapter.unregisterDataSetObserver(this.observer);
    }
    this.observer = observer;
    if (observer != null) {
      adapter.registerDataSetObserver(observer);
    }
  }

  @Override
  public void release() {
    // Only the observer is dropped.
    setDataSetObserver(null);
  }
}
