package com.facebook.reflex.view.list;

import android.view.ViewGroup;

import com.facebook.reflex.view.support.ListViewHost;

/** The list view a {@link LayoutController} places item hosts in. */
public interface LayoutControllerHost {
  /** The list view, parent of the item hosts. */
  ViewGroup getParentView();

  /** Makes {@code host} a child of the list, during layout. */
  void attachViewHost(ListViewHost host);

  /** Takes {@code host} out of the list, during layout. */
  void detachViewHost(ListViewHost host);
}
