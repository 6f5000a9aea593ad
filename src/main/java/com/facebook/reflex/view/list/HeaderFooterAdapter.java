package com.facebook.reflex.view.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.reflex.view.host.WidgetHostView;
import com.facebook.reflex.view.support.ListViewHost;

import java.util.List;

/**
 * A {@link WidgetAdapter} that puts header views before and footer views after another adapter's
 * items. The header and footer lists are read live, so views added later show up.
 */
public class HeaderFooterAdapter implements WidgetAdapter {
  private final Context context;
  private final List<ListView.FixedViewInfo> headers;
  private final List<ListView.FixedViewInfo> footers;
  private final WidgetAdapter adapter;

  public HeaderFooterAdapter(Context context, List<ListView.FixedViewInfo> headers,
      List<ListView.FixedViewInfo> footers, WidgetAdapter adapter) {
    this.context = context;
    this.headers = headers;
    this.footers = footers;
    this.adapter = adapter;
  }

  @Override
  public int getCount() {
    return headers.size() + adapter.getCount() + footers.size();
  }

  @Override
  public long getItemId(int position) {
    int inner = position - headers.size();
    return inner >= 0 && inner < adapter.getCount() ? adapter.getItemId(inner) : -1;
  }

  @Override
  public ListViewHost getViewHost(int position, ViewGroup parent) {
    int inner = position - headers.size();
    if (inner < 0) {
      return hostFixedView(headers.get(position).view);
    }
    if (inner < adapter.getCount()) {
      return adapter.getViewHost(inner, parent);
    }
    return hostFixedView(footers.get(inner - adapter.getCount()).view);
  }

  /** A header or footer view lives in one host at a time: it leaves its former one. */
  private ListViewHost hostFixedView(View view) {
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    WidgetHostView host = new WidgetHostView(context);
    host.addView(view);
    return host;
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
