package com.facebook.reflex.view.pager;

import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.reflex.Container;
import com.facebook.reflex.ScrollState;
import com.facebook.reflex.Widget;
import com.facebook.reflex.view.support.CanvasFactory;
import com.facebook.reflex.view.host.WidgetHostView;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/** Keeps the adapter's pages around the current scroll offset instantiated and laid out. */
public final class PageWindow {
  private final PagerAdapter adapter;
  private final ViewGroup container;
  private final PageListener listener;
  private final ArrayList<PageEntry> entries;
  private final ArrayList<Widget> widgets;
  private final Container widgetContainer;
  private int position = 0;

  public PageWindow(PagerAdapter aq1, ViewGroup viewgroup, Container container1,
                    PageListener pagelistener) {
    entries = Lists.newArrayList();
    adapter = aq1;
    container = viewgroup;
    listener = pagelistener;
    widgetContainer = container1;
    widgets = Lists.newArrayList();
  }

  /**
   * Maps scroll offset f and page width i to the nearest page k, clamped to
   * [0, adapter.getCount() - 1].
   * For example, f = 250 and i = 100 give round(2.5) = 3.
   */
  public final void updateForScroll(float f, int i, ScrollState scrollstate) {
    int j = adapter.getCount();
    int k = Math.max(Math.min(Math.round(f / (float)i), j - 1), 0);
    // Pages kept alive on each side of the nearest page, at least one.
    int l = listener.offscreenPageLimit;
    int i1 = Math.max(0, k - Math.max(l, 1));
    int j1 = Math.min(j - 1, k + Math.max(l, 1));
    // The position moves only while idle, so onPageSelected fires once the scroll settles rather
    // than on every drag frame.
    if(scrollstate == ScrollState.Idle)
      setPosition(k);
    // Out-of-window entries are released before new ones are created, so entries only ever holds
    // pages inside [i1, j1].
    removeOutOfRange(i1, j1);
    if(j > 0)
      instantiateAround(k, i1, j1);
    // This uses the stored position, which can lag k during a drag. obj is null when that page has
    // no entry.
    int k1 = indexOfPosition(position);
    Object obj;
    if(k1 != -1)
      obj = entries.get(k1).item;
    else
      obj = null;
    adapter.setPrimaryItem(container, position, obj);
    adapter.finishUpdate(container);
    layoutChildren();
    notifyScrollOffset(f, i);
  }

  /**
   * Clamps the offset to [0, (count - 1) * i] and splits it into page and remainder. For example,
   * f = 250 and i = 100 give page 2, fraction 0.5 and 50 px. i must be positive.
   */
  private void notifyScrollOffset(float f, int i) {
    if(listener.onPageChangeListener != null) {
      float f1 = (adapter.getCount() - 1) * i;
      float f2 = Math.max(0.0F, Math.min(f1, f));
      int j = (int)f2 / i;
      float f3 = f2 - (float)(j * i);
      listener.onPageChangeListener.onPageScrolled(j, f3 / (float)i, (int)f3);
    }
  }

  public final void clearEntries() {
    entries.clear();
  }

  public final void releaseAll() {
    // Every entry's item goes back through adapter.destroyItem before the list is emptied.
    for(int i = -1 + entries.size();i >= 0;i--) {
      PageEntry pageentry = entries.get(i);
      adapter.destroyItem(container, pageentry.position, pageentry.item);
    }

    entries.clear();
  }

  public final int getPosition() {
    return position;
  }

  public final void setPosition(int i) {
    if(position != i) {
      position = i;
      if(listener.onPageChangeListener != null)
        listener.onPageChangeListener.onPageSelected(position);
    }
  }

  public final Object getCurrentItem() {
    Object obj;
    if(indexOfPosition(position) != -1)
      obj = entries.get(indexOfPosition(position)).item;
    else
      obj = null;
    return obj;
  }

  /**
   * Each page is placed at i * page + paddingLeft, where i is the full container width. For
   * example, width 480, padding 16 and page 2 give left = 976.
   */
  private void layoutChildren() {
    int i = container.getWidth();
    int j = container.getHeight();
    int k = container.getPaddingLeft();
    int l = container.getPaddingTop();
    int i1 = container.getPaddingRight();
    int j1 = container.getPaddingBottom();
    int k1 = i - k - i1;
    int l1 = container.getChildCount();
    int i2 = View.MeasureSpec.makeMeasureSpec(j - l - j1, View.MeasureSpec.EXACTLY);
    boolean flag = false;
    // This is rebuilt from every host's backing widget, skipped ones included. It is pushed to the
    // container only when some page was drawn for the first time.
    widgets.clear();
    int j2 = 0;
    while(j2 < l1)  {
      View view = container.getChildAt(j2);
      if(view instanceof WidgetHostView) {
        View view1 = ((WidgetHostView)view).getChildAt(0);
        PageEntry pageentry = findEntry(view1);
        Widget widget = ((WidgetHostView)view).getBackingWidget();
        widgets.add(widget);
        // Hosts whose page has no entry, or whose page is gone, are neither measured nor moved.
        if(pageentry != null && view1.getVisibility() != View.GONE) {
          int k2 = View.MeasureSpec.makeMeasureSpec(k1, View.MeasureSpec.EXACTLY);
          int l2 = i * pageentry.position + k;
          view.measure(k2, i2);
          view.layout(l2, l, l2 + view1.getMeasuredWidth(), l + view1.getMeasuredHeight());
          widget.setPosition(l2, l);
          widget.setSize(view1.getMeasuredWidth(), view1.getMeasuredHeight());
          // Each page is drawn once the first time it is laid out.
          if(!pageentry.drawn) {
            pageentry.drawn = true;
            Canvas canvas = CanvasFactory.getCanvas();
            view.draw(canvas);
            flag = true;
          }
        }
      }
      j2++;
    }
    if(flag)
      widgetContainer.updateChildren(widgets);
  }

  private PageEntry findEntry(View view) {
    int i = 0;
    PageEntry pageentry;
    do  {
      if(i >= entries.size())
        break;
      pageentry = entries.get(i);
      if(adapter.isViewFromObject(view, pageentry.item))
        return pageentry;
      i++;
    } while(true);
    return null;
  }

  private void removeOutOfRange(int i, int j) {
    // The walk goes backwards so that removing index k doesn't shift the entries still to be
    // visited.
    for(int k = -1 + entries.size();k >= 0;k--) {
      PageEntry pageentry = entries.get(k);
      int l = pageentry.position;
      if(l < i || l > j) {
        adapter.destroyItem(container, pageentry.position, pageentry.item);
        entries.remove(k);
      }
    }
  }

  /**
   * The centre page is created first, then pages outward on each side.
   */
  private void instantiateAround(int i, int j, int k) {
    ensureInstantiated(i);
    for(int l = i - 1;l >= j;l--) 
      ensureInstantiated(l);

    for(int i1 = i + 1;i1 <= k;i1++) 
      ensureInstantiated(i1);

  }

  private void ensureInstantiated(int i) {
    if(indexOfPosition(i) == -1)
      instantiate(i);
  }

  // Entries are sorted by position, so the search stops at the first larger one.
  private int indexOfPosition(int i) {
    int j = 0;
    do  {
      if(j >= entries.size())
        break;
      int k = entries.get(j).position;
      if(k < i) {
        j++;
        continue;
      }
      if(k == i)
        return j;
      break;
    } while(true);
    return -1;
  }

  /**
   * The new entry is inserted before the first entry with an equal or larger position, keeping
   * entries sorted for indexOfPosition.
   */
  private void instantiate(int i) {
    PageEntry pageentry = new PageEntry((byte)0);
    pageentry.position = i;
    pageentry.item = adapter.instantiateItem(container, i);
    int j = 0;
    do  {
      if(j >= entries.size())
        break;
      if(entries.get(j).position >= i)
        break;
      j++;
    } while(true);
    entries.add(j, pageentry);
  }
}
