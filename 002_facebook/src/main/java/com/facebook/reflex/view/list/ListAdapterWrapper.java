package com.facebook.reflex.view.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.facebook.reflex.view.ReflexListViewBase;
import com.facebook.reflex.view.host.WidgetHostView;
import com.facebook.reflex.view.support.ListViewHost;

/** A {@link WidgetAdapter} over a ListAdapter: each item view is put in a host of the list. */
public class ListAdapterWrapper implements WidgetAdapter {
  private final ListAdapter adapter;
  private final ReflexListViewBase list;
  private DataSetObserver observer;

  public ListAdapterWrapper(ListAdapter adapter, ReflexListViewBase list) {
    this.adapter = adapter;
    this.list = list;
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
    View view = adapter.getView(position, null, parent);
    WidgetHostView host = new WidgetHostView(list.getContext());
    host.addView(view);
    return host;
  }

  @Override
  public void setDataSetObserver(DataSetObserver observer) {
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
    setDataSetObserver(null);
  }
}
