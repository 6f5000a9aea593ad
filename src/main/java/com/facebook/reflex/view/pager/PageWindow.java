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

  public PageWindow(PagerAdapter pagerAdapter, ViewGroup parent, Container reflexContainer,
                    PageListener pageListener) {
    entries = Lists.newArrayList();
    adapter = pagerAdapter;
    container = parent;
    listener = pageListener;
    widgetContainer = reflexContainer;
    widgets = Lists.newArrayList();
  }

  /**
   * Maps scrollOffset and pageWidth to the nearest page, clamped to
   * [0, adapter.getCount() - 1].
   * For example, scrollOffset = 250 and pageWidth = 100 give round(2.5) = 3.
   */
  public final void updateForScroll(float scrollOffset, int pageWidth, ScrollState scrollState) {
    int pageCount = adapter.getCount();
    int nearestPage =
        Math.max(Math.min(Math.round(scrollOffset / (float)pageWidth), pageCount - 1), 0);
    // Pages kept alive on each side of the nearest page, at least one.
    int offscreenLimit = listener.offscreenPageLimit;
    int firstPage = Math.max(0, nearestPage - Math.max(offscreenLimit, 1));
    int lastPage = Math.min(pageCount - 1, nearestPage + Math.max(offscreenLimit, 1));
    // The position moves only while idle, so onPageSelected fires once the scroll settles rather
    // than on every drag frame.
    if(scrollState == ScrollState.Idle)
      setPosition(nearestPage);
    // Out-of-window entries are released before new ones are created, so entries only ever holds
    // pages inside [firstPage, lastPage].
    removeOutOfRange(firstPage, lastPage);
    if(pageCount > 0)
      instantiateAround(nearestPage, firstPage, lastPage);
    // This uses the stored position, which can lag nearestPage during a drag. currentItem is null
    // when that page has no entry.
    int currentIndex = indexOfPosition(position);
    Object currentItem;
    if(currentIndex != -1)
      currentItem = entries.get(currentIndex).item;
    else
      currentItem = null;
    adapter.setPrimaryItem(container, position, currentItem);
    adapter.finishUpdate(container);
    layoutChildren();
    notifyScrollOffset(scrollOffset, pageWidth);
  }

  /**
   * Clamps the offset to [0, (count - 1) * pageWidth] and splits it into page and remainder. For
   * example, scrollOffset = 250 and pageWidth = 100 give page 2, fraction 0.5 and 50 px. pageWidth
   * must be positive.
   */
  private void notifyScrollOffset(float scrollOffset, int pageWidth) {
    if(listener.onPageChangeListener != null) {
      float maxOffset = (adapter.getCount() - 1) * pageWidth;
      float clampedOffset = Math.max(0.0F, Math.min(maxOffset, scrollOffset));
      int page = (int)clampedOffset / pageWidth;
      float pageOffsetPixels = clampedOffset - (float)(page * pageWidth);
      listener.onPageChangeListener.onPageScrolled(page, pageOffsetPixels / (float)pageWidth,
          (int)pageOffsetPixels);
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

  public final void setPosition(int newPosition) {
    if(position != newPosition) {
      position = newPosition;
      if(listener.onPageChangeListener != null)
        listener.onPageChangeListener.onPageSelected(position);
    }
  }

  public final Object getCurrentItem() {
    Object item;
    if(indexOfPosition(position) != -1)
      item = entries.get(indexOfPosition(position)).item;
    else
      item = null;
    return item;
  }

  /**
   * Each page is placed at width * page + paddingLeft, where width is the full container width.
   * For example, width 480, padding 16 and page 2 give left = 976.
   */
  private void layoutChildren() {
    int width = container.getWidth();
    int height = container.getHeight();
    int paddingLeft = container.getPaddingLeft();
    int paddingTop = container.getPaddingTop();
    int paddingRight = container.getPaddingRight();
    int paddingBottom = container.getPaddingBottom();
    int childWidth = width - paddingLeft - paddingRight;
    int childCount = container.getChildCount();
    int heightSpec = View.MeasureSpec.makeMeasureSpec(
        height - paddingTop - paddingBottom, View.MeasureSpec.EXACTLY);
    boolean drewNewPage = false;
    // This is rebuilt from every host's backing widget, skipped ones included. It is pushed to the
    // container only when some page was drawn for the first time.
    widgets.clear();
    int childIndex = 0;
    while(childIndex < childCount)  {
      View view = container.getChildAt(childIndex);
      if(view instanceof WidgetHostView) {
        View page = ((WidgetHostView)view).getChildAt(0);
        PageEntry pageentry = findEntry(page);
        Widget widget = ((WidgetHostView)view).getBackingWidget();
        widgets.add(widget);
        // Hosts whose page has no entry, or whose page is gone, are neither measured nor moved.
        if(pageentry != null && page.getVisibility() != View.GONE) {
          int widthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
          int left = width * pageentry.position + paddingLeft;
          view.measure(widthSpec, heightSpec);
          view.layout(left, paddingTop, left + page.getMeasuredWidth(),
              paddingTop + page.getMeasuredHeight());
          widget.setPosition(left, paddingTop);
          widget.setSize(page.getMeasuredWidth(), page.getMeasuredHeight());
          // Each page is drawn once the first time it is laid out.
          if(!pageentry.drawn) {
            pageentry.drawn = true;
            Canvas canvas = CanvasFactory.getCanvas();
            view.draw(canvas);
            drewNewPage = true;
          }
        }
      }
      childIndex++;
    }
    if(drewNewPage)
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

  private void removeOutOfRange(int first, int last) {
    // The walk goes backwards so that removing index k doesn't shift the entries still to be
    // visited.
    for(int k = -1 + entries.size();k >= 0;k--) {
      PageEntry pageentry = entries.get(k);
      int entryPosition = pageentry.position;
      if(entryPosition < first || entryPosition > last) {
        adapter.destroyItem(container, pageentry.position, pageentry.item);
        entries.remove(k);
      }
    }
  }

  /**
   * The centre page is created first, then pages outward on each side.
   */
  private void instantiateAround(int centre, int first, int last) {
    ensureInstantiated(centre);
    for(int page = centre - 1;page >= first;page--) 
      ensureInstantiated(page);

    for(int page = centre + 1;page <= last;page++) 
      ensureInstantiated(page);

  }

  private void ensureInstantiated(int pagePosition) {
    if(indexOfPosition(pagePosition) == -1)
      instantiate(pagePosition);
  }

  // Entries are sorted by position, so the search stops at the first larger one.
  private int indexOfPosition(int pagePosition) {
    int index = 0;
    do  {
      if(index >= entries.size())
        break;
      int entryPosition = entries.get(index).position;
      if(entryPosition < pagePosition) {
        index++;
        continue;
      }
      if(entryPosition == pagePosition)
        return index;
      break;
    } while(true);
    return -1;
  }

  /**
   * The new entry is inserted before the first entry with an equal or larger position, keeping
   * entries sorted for indexOfPosition.
   */
  private void instantiate(int pagePosition) {
    PageEntry pageentry = new PageEntry((byte)0);
    pageentry.position = pagePosition;
    pageentry.item = adapter.instantiateItem(container, pagePosition);
    int index = 0;
    do  {
      if(index >= entries.size())
        break;
      if(entries.get(index).position >= pagePosition)
        break;
      index++;
    } while(true);
    entries.add(index, pageentry);
  }
}
