package com.facebook.reflex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device-only Reflex runtime's container widget (not app code): a widget whose
 * children are drawn in list order.
 */
public class Container extends Widget {
  private final List<Widget> children = new ArrayList<Widget>();

  /** Replaces the children with those in {@code widgets}, in that order. */
  public void updateChildren(List<Widget> widgets) {
    children.clear();
    children.addAll(widgets);
  }

  public List<Widget> getChildren() {
    return Collections.unmodifiableList(children);
  }
}
