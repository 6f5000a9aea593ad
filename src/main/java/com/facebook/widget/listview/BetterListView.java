package com.facebook.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that takes any number of scroll listeners: the one set with
 * {@link #setOnScrollListener} and those added with {@link #addOnScrollListener} all hear every
 * scroll.
 */
public class BetterListView extends ListView {
  private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
  private AbsListView.OnScrollListener mainScrollListener;
  private final OnScrollListenerProxy scrollListenerProxy = new OnScrollListenerProxy();

  public BetterListView(Context context) {
    super(context);
    init();
  }

  public BetterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BetterListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    super.setOnScrollListener(scrollListenerProxy.delegate);
  }

  /** The listener this list hands its scrolls to, for subclasses that report scrolls themselves. */
  public OnScrollListenerProxy getOnScrollListenerProxy() {
    return scrollListenerProxy;
  }

  /** Holds the listener that passes each scroll to every listener of this list. */
  public class OnScrollListenerProxy {
    private final AbsListView.OnScrollListener delegate = new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mainScrollListener != null) {
          mainScrollListener.onScrollStateChanged(view, scrollState);
        }
        for (AbsListView.OnScrollListener listener : new ArrayList<AbsListView.OnScrollListener>(scrollListeners)) {
          listener.onScrollStateChanged(view, scrollState);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mainScrollListener != null) {
          mainScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        for (AbsListView.OnScrollListener listener : new ArrayList<AbsListView.OnScrollListener>(scrollListeners)) {
          listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }
    };

    public AbsListView.OnScrollListener getDelegate() {
      return delegate;
    }
  }

  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    mainScrollListener = listener;
  }

  public void addOnScrollListener(AbsListView.OnScrollListener listener) {
    scrollListeners.add(listener);
  }
}
