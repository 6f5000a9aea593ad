package com.facebook.reflex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.reflex.Container;
import com.facebook.reflex.ScrollState;
import com.facebook.reflex.Scroller;
import com.facebook.reflex.view.host.WidgetHostView;
import com.facebook.reflex.view.pager.PageListener;
import com.facebook.reflex.view.pager.PageWindow;

/**
 * What the substituting inflater makes for support ViewPager tags: the pages, one per width, are
 * kept and laid out by a {@link PageWindow} around the position of a Reflex scroller, each in a
 * {@link WidgetHostView}. The support pager only keeps the current item; it never lays pages out
 * here, as its first layout never comes. On a device the runtime moves the scroller from touches;
 * here {@link #setCurrentItem} moves it.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
  private static final int SCROLL_DURATION_MS = 200;

  private final Scroller scroller = new Scroller();
  private final Container widgetContainer = new Container();
  private final PageListener pageListener = new PageListener();
  private final DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      // Every page is made again, so pages the adapter replaced are dropped.
      pageWindow.releaseAll();
      requestLayout();
    }
  };
  private PageWindow pageWindow;

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller.setListener(new Scroller.ListenerAdapter() {
      @Override
      public void onUpdate(ScrollState state, float position, float actualPosition, float velocity) {
        scrollTo((int) position, 0);
        if (pageWindow != null && getWidth() > 0) {
          pageWindow.updateForScroll(position, getWidth(), state);
        }
      }
    });
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    if (pageWindow != null) {
      getAdapter().unregisterDataSetObserver(dataSetObserver);
      pageWindow.releaseAll();
    }
    super.setAdapter(adapter);
    pageWindow = adapter == null ? null : new PageWindow(adapter, this, widgetContainer, pageListener);
    if (adapter != null) {
      adapter.registerDataSetObserver(dataSetObserver);
    }
  }

  /** The page window reports page changes; the support pager, which lays out nothing, does not. */
  @Override
  public void setOnPageChangeListener(OnPageChangeListener listener) {
    pageListener.onPageChangeListener = listener;
  }

  @Override
  public void setOffscreenPageLimit(int limit) {
    pageListener.offscreenPageLimit = limit;
  }

  @Override
  public void setCurrentItem(int item) {
    setCurrentItem(item, true);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    super.setCurrentItem(item, false);
    updateBounds();
    scroller.animateTo(getCurrentItem() * getWidth(), smoothScroll ? SCROLL_DURATION_MS : 0);
  }

  private void updateBounds() {
    int pages = getAdapter() == null ? 0 : getAdapter().getCount();
    scroller.setBounds(0, Math.max(0, (pages - 1) * getWidth()));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The page window measures the pages when it lays them out.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    scroller.getWidget().setSize(right - left, bottom - top);
    updateBounds();
    scroller.animateTo(getCurrentItem() * getWidth(), 0);
  }

  /** Each page the adapter adds goes in a host of its own. */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (!(child instanceof WidgetHostView)) {
      WidgetHostView host = new WidgetHostView(getContext());
      host.addView(child);
      child = host;
    }
    super.addView(child, index, params);
  }

  /** A page the adapter removes leaves with its host. */
  @Override
  public void removeView(View view) {
    ViewParent parent = view.getParent();
    if (parent instanceof WidgetHostView && ((View) parent).getParent() == this) {
      ((WidgetHostView) parent).removeView(view);
      view = (View) parent;
    }
    super.removeView(view);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
