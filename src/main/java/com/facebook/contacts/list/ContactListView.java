/*
 * List view that installs its own scroll listener at construction and passes only scroll-state
 * changes to one optional OnContactListScrollListener; scroll-position callbacks are dropped.
 */
package com.facebook.contacts.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list of contacts that reports its scroll state to one listener. */
public class ContactListView extends ListView {
  private OnContactListScrollListener scrollListener;

  public ContactListView(Context context) {
    this(context, null);
  }

  public ContactListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Set on the superclass here, so a later setOnScrollListener call on this view would replace
    // this forwarding and the contact listener would stop hearing events.
    super.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State changes that arrive before a listener is set are simply dropped.
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(scrollState);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      }
    });
  }

  public void setOnContactListScrollListener(OnContactListScrollListener listener) {
    this.scrollListener = listener;
  }
}
