/*
 * Puts list item views into and takes them out of the list by calling ViewGroup's protected
 * in-layout methods through reflection. The Method handles are looked up once and shared by every
 * instance.
 */
package com.facebook.reflex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.reflex.view.list.LayoutControllerHost;
import com.facebook.reflex.view.support.ListViewHost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Adds and removes item hosts as children of a {@link ReflexListViewBase}. A list refuses
 * addView, so this calls ViewGroup's protected in-layout add and remove, as ListView itself does.
 */
public class LayoutControllerHostImpl implements LayoutControllerHost {
  /**
   * Cached reflective handles, filled lazily under the class lock by the accessors below.
   */
  private static Method addViewInLayout;
  private static Method removeViewInLayout;
  private final ReflexListViewBase list;

  public LayoutControllerHostImpl(ReflexListViewBase list) {
    this.list = list;
  }

  @Override
  public ViewGroup getParentView() {
    return list;
  }

  @Override
  public void attachViewHost(ListViewHost host) {
    View view = host.asView();
    // A view already in this list is left alone; adding a child that already has a parent would
    // throw IllegalStateException.
    if (view.getParent() == list) {
      return;
    }
    ViewGroup.LayoutParams params = view.getLayoutParams();
    // A view with no layout params gets full width and its own height.
    if (params == null) {
      params = new AbsListView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // Index -1 appends at the end; true keeps the add from requesting another layout pass while
    // the list is laying out.
    call(addViewInLayout(), view, -1, params, true);
  }

  @Override
  public void detachViewHost(ListViewHost host) {
    View view = host.asView();
    if (view.getParent() == list) {
      call(removeViewInLayout(), view);
    }
  }

  /**
   * Unwraps InvocationTargetException so a runtime exception thrown inside ViewGroup surfaces
   * unchanged; checked causes and access failures become IllegalStateException.
   */
  private void call(Method method, Object... args) {
    try {
      method.invoke(list, args);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      throw cause instanceof RuntimeException
          ? (RuntimeException) cause : new IllegalStateException(cause);
    }
  }

  /**
   * synchronized so concurrent first calls look the method up only once.
   */
  private static synchronized Method addViewInLayout() {
    if (addViewInLayout == null) {
      addViewInLayout = declared("addViewInLayout", View.class, int.class,
          ViewGroup.LayoutParams.class, boolean.class);
    }
    return addViewInLayout;
  }

  private static synchronized Method removeViewInLayout() {
    if (removeViewInLayout == null) {
      removeViewInLayout = declared("removeViewInLayout", View.class);
    }
    return removeViewInLayout;
  }

  private static Method declared(String name, Class<?>... types) {
    try {
      // getDeclaredMethod on ViewGroup itself, since the methods are protected there;
      // setAccessible allows calling them from outside a subclass.
      Method method = ViewGroup.class.getDeclaredMethod(name, types);
      method.setAccessible(true);
      return method;
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
  }
}
