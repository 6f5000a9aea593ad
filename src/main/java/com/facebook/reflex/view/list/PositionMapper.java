package com.facebook.reflex.view.list;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import com.facebook.reflex.view.support.ListViewHost;

/** A {@link WidgetAdapter} showing another one's items in reverse order. */
public class PositionMapper implements WidgetAdapter {
  private final WidgetAdapter adapter;

  public PositionMapper(WidgetAdapter adapter) {
    this.adapter = adapter;
  }

  /** The position on the other side of the reversal; mapping twice gives the position back. */
  public int getMappedPosition(int position) {
    return adapter.getCount() - 1 - position;
  }

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(getMappedPosition(position));
  }

  @Override
  public ListViewHost getViewHost(int position, ViewGroup parent) {
    return adapter.getViewHost(getMappedPosition(position), parent);
  }

  @Override
  public void setDataSetObserver(DataSetObserver observer) {
    adapter.setDataSetObserver(observer);
  }

  @Override
  public void release() {
    adapter.release();
  }
}
