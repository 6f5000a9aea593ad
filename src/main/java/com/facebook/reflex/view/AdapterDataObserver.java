package com.facebook.reflex.view;

import android.database.DataSetObserver;

/** Lays a {@link ReflexListViewBase} out afresh when its adapter's data change. */
public class AdapterDataObserver extends DataSetObserver {
  private final ReflexListViewBase list;

  public AdapterDataObserver(ReflexListViewBase list) {
    this.list = list;
  }

  @Override
  public void onChanged() {
    if (list.layoutController != null) {
      list.layoutController.notifyDataSetChanged();
    }
    list.requestLayout();
  }

  @Override
  public void onInvalidated() {
    onChanged();
  }
}
