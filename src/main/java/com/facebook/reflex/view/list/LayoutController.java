package com.facebook.reflex.view.list;

import android.view.View;
import android.widget.AbsListView;

import com.facebook.common.time.MonotonicClock;
import com.facebook.reflex.view.support.ListViewHost;
import com.facebook.reflex.view.support.ScrollerController;

/**
 * Lays a list's items out one under another in a scrolled viewport. Every item is made and
 * measured once (again after a data change or a width change), which gives the content length;
 * each pass then attaches, places and sizes the hosts that meet the viewport and detaches the rest.
 * Offsets are in content pixels from the top; with {@link LayoutDirection#FROM_BOTTOM} item 0 is
 * at the bottom.
 */
public class LayoutController {
  private final ScrollerController scrollerController;
  private final MonotonicClock clock;
  private final WidgetAdapter adapter;
  private final LayoutControllerHost host;
  private final PerformanceReporter performanceReporter;
  private final LayoutDirection direction;
  private LayoutStateChangeListener layoutStateChangeListener;
  private ListViewHost[] hosts;
  private int[] heights;
  /** prefix[i] is the summed height of items 0 to i - 1. */
  private int[] prefix;
  private int measuredWidth = -1;
  private boolean dataChanged;
  private boolean inLayout;
  private boolean layoutPending;
  private int lastContentLength;

  public LayoutController(ScrollerController scrollerController, MonotonicClock clock,
      WidgetAdapter adapter, LayoutControllerHost host, PerformanceReporter performanceReporter,
      LayoutDirection direction) {
    this.scrollerController = scrollerController;
    this.clock = clock;
    this.adapter = adapter;
    this.host = host;
    this.performanceReporter = performanceReporter;
    this.direction = direction;
  }

  public void setLayoutStateChangeListener(LayoutStateChangeListener listener) {
    layoutStateChangeListener = listener;
  }

  /** Lays the items out for {@code params}; a call made during a pass runs after it. */
  public void layout(LayoutParams params) {
    if (inLayout) {
      layoutPending = true;
      return;
    }
    inLayout = true;
    long start = clock.now();
    if (layoutStateChangeListener != null) {
      layoutStateChangeListener.onLayoutStateChanged(true);
    }
    int laidOut = 0;
    try {
      do {
        layoutPending = false;
        laidOut = layoutPass(params);
      } while (layoutPending);
    } finally {
      inLayout = false;
      if (layoutStateChangeListener != null) {
        layoutStateChangeListener.onLayoutStateChanged(false);
      }
    }
    if (performanceReporter != null) {
      performanceReporter.reportLayout(clock.now() - start, laidOut);
    }
  }

  /** Lays the items out again after a scroll. */
  public void updateLayout(LayoutParams params) {
    layout(params);
  }

  private int layoutPass(LayoutParams params) {
    int viewport = scrollerController.getViewportLength();
    int width = Math.max(0, scrollerController.getWidget().getWidth()
        - params.getPaddingLeft() - params.getPaddingRight());
    boolean wasAtBottom = scrollerController.getScrollOffset()
        >= scrollerController.getContentLength() - viewport;
    ensureMeasured(width);
    int contentLength = prefix[hosts.length];
    scrollerController.setContentLength(contentLength);
    int mode = params.getTranscriptMode();
    if (contentLength > lastContentLength
        && (mode == AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
            || (mode == AbsListView.TRANSCRIPT_MODE_NORMAL && wasAtBottom))) {
      scrollerController.animateTo(contentLength - viewport, 0);
    }
    lastContentLength = contentLength;

    int top = params.getScrollTop();
    int bottom = top + viewport;
    int left = params.getPaddingLeft();
    int laidOut = 0;
    for (int i = 0; i < hosts.length; i++) {
      int itemTop = offsetOf(i);
      if (itemTop < bottom && itemTop + heights[i] > top) {
        host.attachViewHost(hosts[i]);
        View view = hosts[i].asView();
        view.layout(left, itemTop, left + width, itemTop + heights[i]);
        hosts[i].getBackingWidget().setPosition(left, itemTop);
        hosts[i].getBackingWidget().setSize(width, heights[i]);
        laidOut++;
      } else {
        host.detachViewHost(hosts[i]);
      }
    }
    return laidOut;
  }

  /** Makes the hosts after a data change, and measures them when made or the width changed. */
  private void ensureMeasured(int width) {
    int count = adapter.getCount();
    boolean rebuild = hosts == null || dataChanged || hosts.length != count;
    if (rebuild) {
      detachAll();
      hosts = new ListViewHost[count];
      for (int i = 0; i < count; i++) {
        hosts[i] = adapter.getViewHost(i, host.getParentView());
      }
      dataChanged = false;
    }
    if (rebuild || width != measuredWidth) {
      heights = new int[count];
      prefix = new int[count + 1];
      int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      for (int i = 0; i < count; i++) {
        View view = hosts[i].asView();
        view.measure(widthSpec, heightSpec);
        heights[i] = view.getMeasuredHeight();
        prefix[i + 1] = prefix[i] + heights[i];
      }
      measuredWidth = width;
    }
  }

  private void ensureMeasured() {
    ensureMeasured(measuredWidth >= 0 ? measuredWidth : scrollerController.getWidget().getWidth());
  }

  private int offsetOf(int position) {
    return direction == LayoutDirection.FROM_TOP
        ? prefix[position]
        : prefix[hosts.length] - prefix[position + 1];
  }

  /** Marks the items as changed; the next pass makes them again. */
  public void notifyDataSetChanged() {
    dataChanged = true;
  }

  /** Takes every host out of the list and forgets them. */
  public void destroy() {
    detachAll();
    hosts = null;
  }

  private void detachAll() {
    if (hosts != null) {
      for (ListViewHost viewHost : hosts) {
        host.detachViewHost(viewHost);
      }
    }
  }

  /** The host of the item at {@code position}, or null when there is no such item. */
  public ListViewHost getViewHost(int position) {
    ensureMeasured();
    return position >= 0 && position < hosts.length ? hosts[position] : null;
  }

  /** Scrolls the least distance that shows the item of {@code viewHost} (its top if too tall). */
  public void scrollToViewHost(ListViewHost viewHost) {
    int position = getPositionOf(viewHost);
    if (position < 0) {
      return;
    }
    int itemTop = offsetOf(position);
    int top = scrollerController.getScrollOffset();
    int viewport = scrollerController.getViewportLength();
    if (itemTop < top) {
      scrollerController.animateTo(itemTop, 0);
    } else if (itemTop + heights[position] > top + viewport) {
      scrollerController.animateTo(Math.min(itemTop, itemTop + heights[position] - viewport), 0);
    }
  }

  public int getOffsetForPosition(int position) {
    ensureMeasured();
    if (hosts.length == 0) {
      return 0;
    }
    return offsetOf(Math.max(0, Math.min(hosts.length - 1, position)));
  }

  /** The item at content offset {@code offset}; past either end, the item at that end. */
  public int getPositionAtOffset(int offset) {
    ensureMeasured();
    int count = hosts.length;
    for (int i = 0; i < count; i++) {
      int itemTop = offsetOf(i);
      if (offset >= itemTop && offset < itemTop + heights[i]) {
        return i;
      }
    }
    boolean beforeStart = offset < 0;
    if (direction == LayoutDirection.FROM_BOTTOM) {
      beforeStart = !beforeStart;
    }
    return beforeStart || count == 0 ? 0 : count - 1;
  }

  /** The position of the item in {@code viewHost}, or -1. */
  public int getPositionOf(ListViewHost viewHost) {
    if (hosts != null) {
      for (int i = 0; i < hosts.length; i++) {
        if (hosts[i] == viewHost) {
          return i;
        }
      }
    }
    return -1;
  }
}
