package com.facebook.reflex.view.list;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.facebook.reflex.view.ReflexListViewBase;
import com.facebook.reflex.view.support.ListViewHost;
import com.facebook.reflex.view.support.ScrollerController;

/**
 * Key selection, clicks and context menus of a {@link ReflexListViewBase}. The selected item's
 * host is painted in the selector colour (the long-press colour while its context menu is asked
 * for), as a background, or over the item when the selector is drawn on top.
 */
public class SelectorController {
  private final ReflexListViewBase list;
  private int selectorColor;
  private int longPressSelectorColor;
  private boolean drawSelectorOnTop;
  private boolean longClickable;
  private int selectedPosition = AdapterView.INVALID_POSITION;
  private View highlighted;
  private Drawable savedDrawable;

  /** Selections scroll through the list itself, so {@code scrollerController} is not kept. */
  public SelectorController(ReflexListViewBase list, ScrollerController scrollerController) {
    this.list = list;
  }

  public void setSelectorColor(int color) {
    selectorColor = color;
  }

  public void setLongPressSelectorColor(int color) {
    longPressSelectorColor = color;
  }

  public void setDrawSelectorOnTop(boolean onTop) {
    drawSelectorOnTop = onTop;
  }

  public void setLongClickable(boolean longClickable) {
    this.longClickable = longClickable;
  }

  /**
   * Up and down move the selection by {@code count} and scroll it into view; centre and enter
   * click the selected item when released. Returns whether the key was used.
   */
  public boolean handleKeyEvent(int keyCode, int count, KeyEvent event) {
    int itemCount = list.getCount();
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (itemCount == 0) {
          return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
          int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? count : -count;
          int from = selectedPosition == AdapterView.INVALID_POSITION
              ? (step > 0 ? -1 : itemCount) : selectedPosition;
          select(Math.max(0, Math.min(itemCount - 1, from + step)), selectorColor);
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        if (selectedPosition == AdapterView.INVALID_POSITION) {
          return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
          ListViewHost host = list.getViewHost(selectedPosition);
          list.performItemClick(host == null ? null : host.asView(), selectedPosition,
              list.getWidgetAwareListAdapter().getItemId(selectedPosition));
        }
        return true;
      default:
        return false;
    }
  }

  private void select(int position, int color) {
    clearHighlight();
    selectedPosition = position;
    list.setSelection(position);
    ListViewHost host = list.getViewHost(position);
    if (host != null) {
      highlight(host.asView(), color);
    }
  }

  /**
   * Offers a long press on {@code originalView} (an item or a view inside one) to the item
   * long-click listener, then opens the context menu with the item's position and id.
   */
  public boolean showContextMenuForChild(View originalView) {
    if (!longClickable) {
      return false;
    }
    View child = originalView;
    while (child != null && child.getParent() != list) {
      ViewParent parent = child.getParent();
      child = parent instanceof View ? (View) parent : null;
    }
    if (!(child instanceof ListViewHost)) {
      return false;
    }
    int position = list.getPositionFor((ListViewHost) child);
    if (position < 0) {
      return false;
    }
    long id = list.getWidgetAwareListAdapter().getItemId(position);
    clearHighlight();
    selectedPosition = position;
    highlight(child, longPressSelectorColor);
    AdapterView.OnItemLongClickListener longClickListener = list.getOnItemLongClickListener();
    if (longClickListener != null
        && longClickListener.onItemLongClick(list, child, position, id)) {
      return true;
    }
    list.setContextMenuInfo(new AdapterView.AdapterContextMenuInfo(child, position, id));
    return list.getParent() != null && list.getParent().showContextMenuForChild(list);
  }

  public void clearSelection() {
    clearHighlight();
    selectedPosition = AdapterView.INVALID_POSITION;
  }

  private void highlight(View view, int color) {
    highlighted = view;
    if (drawSelectorOnTop) {
      savedDrawable = view.getForeground();
      view.setForeground(new ColorDrawable(color));
    } else {
      savedDrawable = view.getBackground();
      view.setBackground(new ColorDrawable(color));
    }
  }

  private void clearHighlight() {
    if (highlighted == null) {
      return;
    }
    if (drawSelectorOnTop) {
      highlighted.setForeground(savedDrawable);
    } else {
      highlighted.setBackground(savedDrawable);
    }
    highlighted = null;
    savedDrawable = null;
  }
}
