/*
 * Bridges an Android ListAdapter to ListAdapterLike so WidgetAdapterWrapper can host its views;
 * count, ids and observer calls pass straight through.
 */
package com.facebook.reflex.view.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.facebook.reflex.view.ReflexListViewBase;

/** A {@link WidgetAdapter} over a ListAdapter: each item view is put in a host of the list. */
public class ListAdapterWrapper extends WidgetAdapterWrapper {
  /**
   * The list only supplies the Context the hosts are made with.
   */
  public ListAdapterWrapper(final ListAdapter adapter, ReflexListViewBase list) {
    super(new ListAdapterLike() {
      @Override
      public int getCount() {
        return adapter.getCount();
      }

      @Override
      public long getItemId(int position) {
        return adapter.getItemId(position);
      }

      @Override
      public View getView(int position, ViewGroup parent) {
        // Passing null as the convert view means each call asks the adapter for a new item view,
        // with no recycling.
        return adapter.getView(position, null, parent);
      }

      @Override
      public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
      }

      @Override
      public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
      }
    }, list.getContext());
  }
}
