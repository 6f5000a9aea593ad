package com.facebook.reflex.view.list;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.facebook.reflex.view.support.ListViewHost;

/** The items of a list, each made as a {@link ListViewHost}. */
public interface WidgetAdapter {
  int getCount();

  long getItemId(int position);

  /** Makes the host of the item at {@code position}; {@code parent} is the list. */
  ListViewHost getViewHost(int position, ViewGroup parent);

  /** The one observer told of data changes; null for none. */
  void setDataSetObserver(DataSetObserver observer);

  /** Lets go of the underlying adapter. */
  void release();
}
