/*
 * ThreadLocal whose initial value is a new empty ArrayList, so each thread gets its own context
 * stack, created on first get.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.common.collect.Lists;

import java.util.List;

final class ContextStack extends ThreadLocal<List<Context>> {
  final ContextScope scopeManager;

  ContextStack(ContextScope scopeManager) {
    this.scopeManager = scopeManager;
  }

  @Override
  protected final List<Context> initialValue() {
    return createContextList();
  }

  private static List<Context> createContextList() {
    return Lists.newArrayList();
  }
}
