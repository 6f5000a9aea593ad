package com.facebook.reflex.view.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** An adapter shaped like a ListAdapter: a count of items, their ids and views. */
public interface ListAdapterLike {
  int getCount();

  long getItemId(int position);

  View getView(int position, ViewGroup parent);

  void registerDataSetObserver(DataSetObserver observer);

  void unregisterDataSetObserver(DataSetObserver observer);
}
