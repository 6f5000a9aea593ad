package com.facebook.reflex.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.facebook.common.listeners.ListenerList;
import com.facebook.common.time.MonotonicClock;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.jni.AndroidInternals;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.reflex.Scrollbar;
import com.facebook.reflex.Scroller;
import com.facebook.reflex.Transaction;
import com.facebook.reflex.TransactionProvider;
import com.facebook.reflex.Widget;
import com.facebook.reflex.LayoutEventListener;
import com.facebook.reflex.ScrollState;
import com.facebook.reflex.perf.ScrollerEventSource;
import com.facebook.reflex.view.support.CanvasFactory;
import com.facebook.reflex.view.support.FlingHelper;
import com.facebook.reflex.view.support.InvalidationGate;
import com.facebook.reflex.view.support.ScrollTrackerFactory;
import com.facebook.reflex.view.support.ScrollerController;
import com.facebook.reflex.view.support.ListViewHost;
import com.facebook.reflex.view.list.WidgetAdapter;
import com.facebook.reflex.view.list.HeaderFooterAdapter;
import com.facebook.reflex.view.list.WidgetAdapterWrapper;
import com.facebook.reflex.view.list.LayoutControllerHost;
import com.facebook.reflex.view.list.LayoutController;
import com.facebook.reflex.view.list.LayoutDirection;
import com.facebook.reflex.view.list.LayoutStateChangeListener;
import com.facebook.reflex.view.list.ListAdapterLike;
import com.facebook.reflex.view.list.ListAdapterWrapper;
import com.facebook.reflex.view.list.PerformanceReporter;
import com.facebook.reflex.view.list.PositionMapper;
import com.facebook.reflex.view.list.SelectorController;
import com.facebook.widget.listview.BetterListView;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * A {@link BetterListView} whose items are laid out and scrolled through a Reflex scroller and
 * layout controller.
 */
public abstract class ReflexListViewBase extends BetterListView implements ListViewHost {
  /**
   * Built in initialize through createSelectorController, after the scroller controller it depends
   * on.
   */
  private SelectorController selectorController;
  /**
   * The list of header views, each with an associated data object and an "isSelectable" property.
   */
  private ArrayList<FixedViewInfo> headerViews = Lists.newArrayList();
  /**
   * The list of footer views, each with an associated data object and an "isSelectable" property.
   */
  private ArrayList<FixedViewInfo> footerViews = Lists.newArrayList();
    /**
     * Adapter the layout controller reads. When any headers or footers exist, it wraps the
     * caller's adapter in a HeaderFooterAdapter.
     */
    protected WidgetAdapter widgetAdapter;
    /**
     * Set only while inverseIndexOrder is on. Null means adapter and controller positions are the
     * same.
     */
    private PositionMapper positionMapper;
    /**
     * The scrolling engine.
     */
    protected ScrollerController scrollerController;
  /**
   * Callbacks from the layout controller.
   */
  private LayoutControllerHost layoutControllerHost;
  private FlingHelper flingHelper;
    protected LayoutController layoutController;
  /**
   * While detached, layout passes and scroll updates are skipped.
   */
  private boolean attached;
  /**
   * True for the span of updateLayout, so requestLayout calls made during it are dropped.
   */
  private boolean layoutInProgress;
  /** Whether to scroll to the initial position on the next layout. */
  private TriState scrollOnLayout;
  private boolean inverseIndexOrder;
  /**
   * Together with inverseIndexOrder this decides isInverted. Equal values mean the first visible
   * position is at the top.
   */
  private boolean growFromBottom;
  private boolean limitScrollVelocity = false;
  /**
   * Cap applied by setCanLimitScrollVelocity(true). Infinity means no cap.
   */
  private float maxScrollVelocity = Float.POSITIVE_INFINITY;
  /**
   * The current scroll state. We must remember this in order to dispatch to the scroll listener
   * when it is changed again later.
   */
  private ScrollState scrollState = ScrollState.Idle;
    /**
     * Holds the scroll top and velocity this view last applied. handleScrollState compares it with
     * the scroller to decide when to lay out again.
     */
    private com.facebook.reflex.view.list.LayoutParams layoutParams =
        new com.facebook.reflex.view.list.LayoutParams();
    /**
     * A copy of layoutParams that the controller alone can alter.
     */
    private com.facebook.reflex.view.list.LayoutParams controllerLayoutParams =
        new com.facebook.reflex.view.list.LayoutParams();
  private ContextMenu.ContextMenuInfo contextMenuInfo;
  private View emptyView;
  /**
   * Attached only to the current widgetAdapter. setAdapter moves it from the old adapter to the
   * new one.
   */
  private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
  private InvalidationGate invalidationGate;
  private PerformanceReporter performanceReporter;
  private Transaction transaction;
  private MonotonicClock clock;
  private final ListenerList<LayoutEventListener> listeners = new ListenerList<LayoutEventListener>();

  /**
   * The ListAdapter last passed to setAdapter(ListAdapter). It is null when the adapter came in as
   * a WidgetAdapter or ListAdapterLike.
   */
  private ListAdapter listAdapter;

  protected ReflexListViewBase(Context context) {
    super(context);
    initialize(context, null, android.R.attr.listViewStyle);
  }

  protected ReflexListViewBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs, android.R.attr.listViewStyle);
  }

  /**
   * This overload uses the grid view default style, both for the superclass and for the selector
   * attribute lookup.
   */
  protected ReflexListViewBase(Context context, AttributeSet attrs, byte initialization) {
    super(context, attrs, android.R.attr.gridViewStyle);
    initialize(context, attrs, android.R.attr.gridViewStyle);
  }

  public void setLayoutStateChangeListener(
      LayoutStateChangeListener layoutStateChangeListener) {
      layoutController.setLayoutStateChangeListener(layoutStateChangeListener);
  }

  private void initialize(Context context, AttributeSet attrs, int defaultStyle) {
    // Instance state is not saved or restored for this view.
    setSaveEnabled(false);
    // Keeps draw() running, so flingHelper.afterDraw is called on each draw.
    setWillNotDraw(false);
    FbInjector injector = FbInjector.get(context);
    clock = TimeModule.RealtimeSinceBootClockProvider.getInstance(injector);
    invalidationGate = injector.getInstance(InvalidationGate.class);
      transaction = TransactionProvider.getInstance(injector);
    performanceReporter = injector.getInstance(ScrollerEventSource.class);
      // The scroller controller must exist before createSelectorController and createScrollbar,
      // because both use it.
      final Scroller scroller = new Scroller();
      scrollerController = new ScrollerController(scroller);
      // 1 when growing from bottom, else 0. rebuildLayoutController applies the same rule.
      scrollerController.setAlignment(isGrowFromBottom() ? 1f : 0f);
    // Starts at the platform's scaled maximum fling velocity. setCanLimitScrollVelocity replaces
    // it.
    maxScrollVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    scrollerController.setMaxVelocity(maxScrollVelocity);

    layoutControllerHost = new LayoutControllerHostImpl(this);
    // A subclass override runs during construction, before the subclass's own fields are
    // initialized.
    selectorController = createSelectorController();
      flingHelper = new FlingHelper(scroller, this,
          ScrollTrackerFactory.getInstance(injector));

      scroller.setListener(new ScrollListenerImpl());

    // The fallback colors apply when the attributes are absent.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ListView);
    selectorController.setSelectorColor(
        attributes.getColor(
            R.styleable.ListView_selectorColor,
            -1724598556));
    selectorController.setLongPressSelectorColor(
        attributes.getColor(
            R.styleable.ListView_longpressSelectorColor,
            -872375860));
    // The TypedArray must not be read after recycle.
    attributes.recycle();

    // Resolved against the default style, so a theme's list or grid style can supply
    // drawSelectorOnTop. Index 0 is that single attribute.
    TypedArray selectorOnTopAttributes = context.obtainStyledAttributes(
        attrs,
        new int[] {android.R.attr.drawSelectorOnTop}, defaultStyle, 0);
    selectorController.setDrawSelectorOnTop(selectorOnTopAttributes.getBoolean(0, false));
    selectorOnTopAttributes.recycle();

    // setScrollbar forwards to scrollerController, so this must come after it is built.
    if (isVerticalScrollBarEnabled()) {
      createScrollbar();
    }
  }

  @Override
  public void setVerticalScrollBarEnabled(boolean enabled) {
    // Enabling again keeps an existing scrollbar, including a custom one.
    if (!enabled) {
      setScrollbar(null);
    } else if (scrollbar == null) {
      createScrollbar();
    }
  }

  /**
   * Creates the default scrollbar.
   */
  private void createScrollbar() {
    setScrollbar(new Scrollbar(
        getResources(),
        R.drawable.default_scrollbar,
        R.array.default_scrollbar_insets,
        R.dimen.default_scrollbar_width,
        R.dimen.default_right_padding));
  }

  protected Scrollbar scrollbar;

  /**
   * Sets a custom scrollbar.
   */
  public void setScrollbar(Scrollbar scrollbar) {
    this.scrollbar = scrollbar;
    // Null removes the scrollbar from the scroller.
    scrollerController.setScrollbar(this.scrollbar);
  }

  /**
   * Can be overridden by subclasses to use customized selector controllers.
   */
  protected SelectorController createSelectorController() {
    return new SelectorController(this, scrollerController);
  }

  /**
   * Whether to limit the scroll velocity to a reasonable maximum.
   */
  public void setCanLimitScrollVelocity(boolean canLimit) {
    // Either branch replaces the maximum velocity set in initialize.
    limitScrollVelocity = canLimit;
    if (!limitScrollVelocity) {
        scrollerController.setMaxVelocity(Float.POSITIVE_INFINITY);
    } else {
        scrollerController.setMaxVelocity(maxScrollVelocity);
    }
  }

  /**
   * Animates to the given adapter position.
   */
  @Override
  public void smoothScrollToPosition(int position) {
    // Requires an adapter. The position goes through the position mapper first.
    int offset = getOffsetForPosition(position);
    // Duration 200, whereas the immediate jumps in this class pass 0.
    scrollerController.animateTo(offset, 200);
  }

  @Override
  public int getCount() {
    // Counts headers and footers when the adapter is wrapped. Returns 0 with no adapter.
    return widgetAdapter == null ? 0 : widgetAdapter.getCount();
  }

  /**
   * Not supported; does nothing.
   */
  @Override
  public void smoothScrollBy(int offset, int duration) {
  }

  /**
   * Dividers are not supported; does nothing.
   */
  @Override
  public void setDividerHeight(int height) {
  }

  /**
   * Dividers are not supported; does nothing.
   */
  @Override
  public void setDivider(Drawable divider) {
  }

  /**
   * Dividers are not supported; always null.
   */
  @Override
  public Drawable getDivider() {
    return null;
  }

  /**
   * Dividers are not supported; always 0.
   */
  @Override
  public int getDividerHeight() {
    return 0;
  }

  /**
   * Consumes all touch events.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return true;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  /** Sets the context menu info in the view host */
  public void setContextMenuInfo(ContextMenu.ContextMenuInfo contextMenuInfo) {
    this.contextMenuInfo = contextMenuInfo;
  }

  /** {@inheritDoc} */
  @Override
  protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
    return contextMenuInfo;
  }

  /**
   * Returns the scroller which controls scrolling for this {@link ReflexListViewBase}.
   */
  public ScrollerController getScrollerController() {
    return scrollerController;
  }

  /**
   * Returns the object that provides a connection to the {@link ReflexListViewBase}'s layout
   * controller.
   */
  public LayoutControllerHost getListLayoutControllerHost() {
    return layoutControllerHost;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isInFilterMode() {
    return true;
  }

  /**
   * Returns the performanceReporter used to report performance stats for this {@link
   * ReflexListViewBase}.
   */
  public PerformanceReporter getPerformanceReporter() {
    return performanceReporter;
  }

  public void setPerformanceReporter(PerformanceReporter performanceReporter) {
    this.performanceReporter = performanceReporter;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The widget is sized before either layout pass runs.
      scrollerController.getWidget().setSize(right - left, bottom - top);

    layoutChildren();
    layoutInTransaction();

    // Scroll to the initial position only after all the layout has been performed
    if (scrollOnLayout == TriState.YES) {
      // Runs once per adapter with items: setAdapter sets YES, and this resets it to NO.
      adjustScrollPosition();
      scrollOnLayout = TriState.NO;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Size comes only from the measure specs and minimums. Children are not measured.
    setMeasuredDimension(
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // intentionally empty
  }

  @Override
  protected void onFinishInflate() {
    // intentionally does not call through to super
  }

  /*
   * Calls through to super without the previously focused rect.
   */
    @Override
  protected void onFocusChanged(
      boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, null);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return selectorController.handleKeyEvent(keyCode, 1, event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return selectorController.handleKeyEvent(keyCode, 1, event);
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    return selectorController.handleKeyEvent(keyCode, repeatCount, event);
  }

  /**
   * Returns the view host for the given adapter position.
   */
  public final ListViewHost getViewHost(int adapterPosition) {
    // Requires an adapter, because the controller exists only then.
    return layoutController.getViewHost(adapterPosition);
  }

  /**
   * Scrolls to the given position; backs {@link #setSelection(int)}.
   */
  public final void setSelectionInternal(int position) {
    scrollToPosition(position);
  }

  private void scrollToPosition(int position) {
    layoutController.scrollToViewHost(getViewHost(position));
  }

  /**
   * Lays out all nodes currently visible onscreen.
   */
  @Override
  protected void layoutChildren() {
    if (layoutController != null) {
      // The controller is null when no adapter is set.
      layoutController.layout(getParamsForLayoutController());
    }
  }

  @Override
  public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
      boolean immediate) {
    // Assumes every child is a ListViewHost. The rectangle and immediate flag are ignored, and the
    // request always reports handled.
    layoutController.scrollToViewHost((ListViewHost) child);
    return true;
  }

  /**
   * Updates the layout inside a transaction and dispatches the scroll event, if attached and a
   * layout controller exists.
   */
  protected final void layoutInTransaction() {
    if (layoutController == null || !attached) {
      return;
    }
        // Set before begin so any requestLayout from the controller is dropped. The finally block
        // commits and clears it even if updateLayout throws.
        layoutInProgress = true;
        Transaction.begin();
        try {
            layoutController.updateLayout(getParamsForLayoutController());
        } finally {
            Transaction.commit();
            layoutInProgress = false;
        }

    // Only reached when attached with a controller, so widgetAdapter is non-null here.
    dispatchScrollEvent();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(CanvasFactory.getCanvas());
      flingHelper.afterDraw();
  }

  /**
   * Ignored while a layout pass is in progress.
   */
  @Override
  public void requestLayout() {
    if (!layoutInProgress) {
      super.requestLayout();
    }
  }

  /**
   * Invalidates right away instead of on the next animation frame.
   */
  @Override
  public void postInvalidateOnAnimation() {
    invalidate();
  }

  /**
   * Invalidates the whole view right away instead of on the next animation frame.
   */
  @Override
  public void postInvalidateOnAnimation(int left, int top, int right, int bottom) {
    invalidate();
  }

  /**
   * Invalidates the view, wrapped in the invalidation gate when one is set and not in progress.
   */
  @Override
  public void invalidate(Rect dirty) {
    // Only the outermost call opens and closes the gate. Calls made while it is in progress go
    // straight to super.
    if (invalidationGate != null && !invalidationGate.isInProgress()) {
      invalidationGate.begin(this);
      super.invalidate(dirty);
      invalidationGate.end(this);
    } else {
      super.invalidate(dirty);
    }
  }

  /**
   * Invalidates the view, wrapped in the invalidation gate when one is set and not in progress.
   */
  @Override
  public void invalidate(int l, int t, int r, int b) {
    if (invalidationGate != null && !invalidationGate.isInProgress()) {
      invalidationGate.begin(this);
      super.invalidate(l, t, r, b);
      invalidationGate.end(this);
    } else {
      super.invalidate(l, t, r, b);
    }
  }

  /**
   * Invalidates the view, wrapped in the invalidation gate when one is set and not in progress.
   */
  @Override
  public void invalidate() {
    if (invalidationGate != null && !invalidationGate.isInProgress()) {
      invalidationGate.begin(this);
      super.invalidate();
      invalidationGate.end(this);
    } else {
      super.invalidate();
    }
  }

  /**
   * Invalidates the view, wrapped in the invalidation gate when one is set and not in progress.
   */
  @DoNotStrip
  @Override
  public void invalidate(boolean invalidateCache) {
    if (invalidationGate != null && !invalidationGate.isInProgress()) {
      invalidationGate.begin(this);
      AndroidInternals.getInstance().callSuperInvalidate(this, invalidateCache);
      invalidationGate.end(this);
    } else {
      AndroidInternals.getInstance().callSuperInvalidate(this, invalidateCache);
    }
  }

  @Override
  public void setLongClickable(boolean longClickable) {
    // The selector is updated before the view's own flag.
    selectorController.setLongClickable(longClickable);
    super.setLongClickable(longClickable);
  }

  @Override
  public boolean showContextMenuForChild(View originalView) {
    return selectorController.showContextMenuForChild(originalView);
  }

  @Override
  public Widget getBackingWidget() {
    return scrollerController.getWidget();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean hasBackingWidget() {
    return true;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    if (adapter == null) {
      setAdapter((WidgetAdapter) null);
    } else {
      setAdapter(new ListAdapterWrapper(adapter, this));
    }
    // Set after the delegated call, because that call clears listAdapter.
    listAdapter = adapter;
  }


  /** Sets an adapter containing Widgets. */
  public void setAdapter(ListAdapterLike adapter) {
    if (adapter == null) {
      setAdapter((WidgetAdapter) null);
    } else {
      setAdapter(new WidgetAdapterWrapper(adapter, getContext()));
    }
  }

  /** Sets an adapter containing Widgets. */
  public void setAdapter(WidgetAdapter adapter) {
    // Scroll to the initial position on the first layout if the adapter has items.
    scrollOnLayout = (adapter == null || adapter.getCount() <= 0)
        ? TriState.UNSET
        : TriState.YES;
    // Cleared here; the ListAdapter overload restores it afterwards.
    listAdapter = null;

    // The old controller is destroyed, and the old adapter is detached and released, before the
    // new one is installed.
    if (layoutController != null) {
      layoutController.destroy();
    }
    if (widgetAdapter != null) {
      widgetAdapter.setDataSetObserver(null);
      widgetAdapter.release();
    }
    // createLayoutController sets it again when inverseIndexOrder is on.
    positionMapper = null;

    // Headers and footers added before this call are included. With none, the adapter is used
    // unwrapped.
    if (adapter == null || (headerViews.size() == 0 && footerViews.size() == 0)) {
      widgetAdapter = adapter;
    } else {
      widgetAdapter = new HeaderFooterAdapter(
          getContext(), headerViews, footerViews, adapter);
    }

      // With a null adapter the controller stays null from here on.
      layoutController = null;

    // Jumps with duration 0 to the top, or to the bottom when growing from bottom.
    adjustScrollPosition();

    if (widgetAdapter != null) {
      layoutController = createLayoutController();
      // The observer is attached only after the new controller exists.
      widgetAdapter.setDataSetObserver(dataSetObserver);
    }

    requestLayout();
  }

  private void rebuildLayoutController() {
    // With no adapter there is nothing to rebuild. createLayoutController reads the flags again on
    // the next setAdapter.
    if (layoutController == null) {
      return;
    }
    updateEmptyViewVisibility();
    adjustScrollPosition();
    // The selection is cleared before the old controller is destroyed.
    selectorController.clearSelection();
    layoutController.destroy();
    // Recreate the controller with the current ordering.
    layoutController = createLayoutController();
    scrollerController.setAlignment(isGrowFromBottom() ? 1f : 0f);
    requestLayout();
  }

  /** Scrolls to the bottom when growing from bottom, otherwise to the top. */
  private void adjustScrollPosition() {
    if (growFromBottom) {
      // Offset of the last full viewport. For example, content 2000 and viewport 800 give 1200;
      // duration 0 jumps there.
      scrollerController.animateTo(
          scrollerController.getContentLength() - scrollerController.getViewportLength(), 0);
    } else {
      scrollerController.animateTo(scrollerController.getMinScrollPosition(), 0);
    }
  }

  public void setInverseIndexOrder(boolean value) {
    if (this.inverseIndexOrder != value) {
      this.inverseIndexOrder = value;
      rebuildLayoutController();
    }
  }

  private boolean isGrowFromBottom() {
    return growFromBottom;
  }

  public void setGrowFromBottom(boolean value) {
    if (growFromBottom != value) {
      growFromBottom = value;
      rebuildLayoutController();
    }
  }

  @Override
  public void setStackFromBottom(boolean stackFromBottom) {
    super.setStackFromBottom(stackFromBottom);
    // Both flags take the same value, so isInverted is false afterwards, and one rebuild covers
    // both.
    if (growFromBottom != stackFromBottom || inverseIndexOrder != stackFromBottom) {
      growFromBottom = stackFromBottom;
      inverseIndexOrder = stackFromBottom;
      rebuildLayoutController();
    }
  }

  @Override
  public final boolean isScrolledToBottom() {
    // True at or past the last full viewport. For example, offset 1200 counts as bottom with
    // content 2000 and viewport 800.
    return scrollerController.getScrollOffset()
        >= scrollerController.getContentLength() - scrollerController.getViewportLength();
  }

  @Override
  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    // getImportantForAccessibility and its setter need API 16.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      makeImportantForAccessibility(this.emptyView);
    }
    updateEmptyViewVisibility();
  }

  /**
   * Marks the given view as important for accessibility if its importance is still auto.
   */
  @TargetApi(16)
  private static void makeImportantForAccessibility(View view) {
    if (view == null) {
      return;
    }
    // Only an AUTO setting is raised to YES. An explicit choice is kept.
    if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
      view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
  }

  /**
   * Updates the visibility of the view host / empty view, based on whether the adapter is empty and
   * whether the view host has an empty view.
   */
  @SuppressLint("WrongCall")
  private void updateEmptyViewVisibility() {
    int numItems = widgetAdapter == null
        ? 0
        : widgetAdapter.getCount();

    boolean empty = (numItems == 0);
    boolean hasEmptyView = (emptyView != null);

    // The list is hidden only when it is empty and an empty view exists. With no empty view it
    // stays visible even when empty.
    if (empty && hasEmptyView) {
        emptyView.setVisibility(VISIBLE);
        setVisibility(GONE);
        requestLayout();
    } else {
        setVisibility(VISIBLE);
        if (hasEmptyView) {
          emptyView.setVisibility(GONE);
        }
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children draw in index order, so later ones paint over earlier ones.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.draw(canvas);
    }
  }

  @Override
  public final View asView() {
    return this;
  }

  public final void addLayoutEventListener(LayoutEventListener listener) {
    listeners.add(listener);
  }

  private boolean isInverted() {
    // True when exactly one of the two flags is set. The first visible position then sits at the
    // bottom of the viewport.
    return growFromBottom != inverseIndexOrder;
  }

  private int clampPosition(int position) {
    // Keeps the result within the adapter. With count 10, 12 becomes 9 and -1 becomes 0; with
    // count 0 it returns 0.
    return Math.max(0, Math.min(widgetAdapter.getCount() - 1, position));
  }

  private int getTopVisiblePosition() {
    // Adapter position under the scroll top, after the position mapper.
    return layoutController == null ? 0 : clampPosition(getAdapterPosition(
        layoutParams.getScrollTop()));
  }

  private int getBottomVisibilityPosition() {
    // Adapter position under the viewport's bottom edge. For example, scroll top 1200 plus
    // viewport 800 reads offset 2000.
    return layoutController == null ? 0 : clampPosition(getAdapterPosition(
        layoutParams.getScrollTop() + getViewportLength()));
  }

  @Override
  public int getFirstVisiblePosition() {
    return isInverted() ? getBottomVisibilityPosition() : getTopVisiblePosition();
  }

  @Override
  public int getLastVisiblePosition() {
    return isInverted() ? getTopVisiblePosition() : getBottomVisibilityPosition();
  }

  private int getViewportLength() {
    return scrollerController.getViewportLength();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSelection(int position) {
    setSelectionInternal(position);
  }

  /**
   * Returns the current wrapper adapter, aware of headers and footers.
   */
  public WidgetAdapter getWidgetAwareListAdapter() {
    return widgetAdapter;
  }

    @Override
    public ListAdapter getAdapter() {
        return listAdapter;
    }

  public final int getOffsetForPosition(int position) {
    int inputPosition = mapPosition(position);
    return layoutController.getOffsetForPosition(inputPosition);
  }

  private int getAdapterPosition(int viewportPosition) {
    return mapPosition(layoutController.getPositionAtOffset(viewportPosition));
  }

  public final int getPositionFor(ListViewHost widget) {
    return mapPosition(layoutController.getPositionOf(widget));
  }

  private int mapPosition(int position) {
    // Without a mapper, positions pass through unchanged.
    return positionMapper != null
        ? positionMapper.getMappedPosition(position)
        : position;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addHeaderView(View v, Object data, boolean isSelectable) {
    FixedViewInfo viewInfo = new FixedViewInfo();
    viewInfo.view = v;
    viewInfo.data = data;
    viewInfo.isSelectable = isSelectable;
    headerViews.add(viewInfo);
    // With no adapter yet, the header is picked up by the next setAdapter.
    if (widgetAdapter != null) {
      dataSetObserver.onChanged();
    }
  }

  @Override
  public void addFooterView(View v, Object data, boolean isSelectable) {
    FixedViewInfo viewInfo = new FixedViewInfo();
    viewInfo.view = v;
    viewInfo.data = data;
    viewInfo.isSelectable = isSelectable;
    footerViews.add(viewInfo);
    if (widgetAdapter != null) {
      dataSetObserver.onChanged();
    }
  }

  /**
   * Handles scroller updates: notifies listeners, scrolls the view and reports scroll state
   * changes.
   */
  protected void handleScrollState(
      ScrollState scrollState, float position, float actualPosition, float velocity) {
    // While detached, listeners are not called and the stored state is not updated. A state change
    // is therefore reported on the first update after attach.
    if (!attached) {
      return;
    }

    // Notify the listeners
    float top = scrollerController.getScrollPosition();
    // Listeners receive the controller's current scroll position as top.
    int len = listeners.size();
    for (int i = 0; i < len; i++) {
      listeners.getListener(i).onScrollUpdate(
          scrollState,
          top,
          actualPosition,
          velocity);
    }

    // Only scroll and lay out again when the top moved by more than half a pixel.
    if (Math.abs(layoutParams.getScrollTop() - top) > .5) {
      // For example, a stored 100.2 against 100.6 differs by 0.4, so this block is skipped.
      layoutParams.setScrollTop(top);
      layoutParams.setVelocity(velocity);
      // The int cast truncates, so 100.7 scrolls to 100.
      scrollTo(0, (int) top);
      layoutInTransaction();
    }

    // Dispatch onScrollStateChanged when the state changes.
    if (this.scrollState != scrollState) {
      this.scrollState = scrollState;
      // Idle, and any state other than Dragging or Flinging, reports SCROLL_STATE_IDLE.
      int listScrollState = OnScrollListener.SCROLL_STATE_IDLE;
      switch (this.scrollState) {
        case Dragging:
          listScrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
          break;
        case Flinging:
          listScrollState = OnScrollListener.SCROLL_STATE_FLING;
          break;
      }
      getOnScrollListenerProxy().getDelegate().onScrollStateChanged(this,
          listScrollState);
    }
  }

  /**
   * Dispatches onScroll to the wrapped scroll listener, handling header size and range correctly.
   */
  private void dispatchScrollEvent() {
    int first = getFirstVisiblePosition();
    // The header count is added to the visible range. For example, positions 3 to 7 with 2 headers
    // report 7 items.
    int visibleItems = getLastVisiblePosition() - first + 1 + getHeaderViewsCount();
    getOnScrollListenerProxy().getDelegate().onScroll(this, first, visibleItems,
        widgetAdapter.getCount());
  }

  protected LayoutController createLayoutController() {

    // Sets positionMapper as a side effect. When inverseIndexOrder is on, the controller gets the
    // mapped adapter.
    WidgetAdapter wrappedAdapter = widgetAdapter;
    if (inverseIndexOrder) {
      wrappedAdapter = positionMapper = new PositionMapper(wrappedAdapter);
    } else {
      positionMapper = null;
    }

    // Direction follows growFromBottom at creation time, so changing it needs a rebuild.
    return new LayoutController(scrollerController, clock, wrappedAdapter,
        getListLayoutControllerHost(), performanceReporter, growFromBottom
        ? LayoutDirection.FROM_BOTTOM : LayoutDirection.FROM_TOP);
  }

  /**
   * Refreshes the viewport params from this view and returns the controller's copy of them.
   */
  private com.facebook.reflex.view.list.LayoutParams getParamsForLayoutController() {
    // Padding and transcript mode are refreshed on every call.
    layoutParams.setPaddingLeft(getPaddingLeft());
    layoutParams.setPaddingRight(getPaddingRight());
    layoutParams.setTranscriptMode(getTranscriptMode());

      // The same object is overwritten and returned on every call.
      controllerLayoutParams.copyFrom(layoutParams);

    return controllerLayoutParams;
  }


    /**
     * Forwards every scroller update to handleScrollState, which drops it while detached.
     */
    private class ScrollListenerImpl implements Scroller.ListenerAdapter {

        @Override
        public void onUpdate(ScrollState scrollState, float position, float actualPosition,
            float velocity) {
            handleScrollState(
                scrollState,
                position,
                actualPosition,
                velocity);
        }
    }
}
