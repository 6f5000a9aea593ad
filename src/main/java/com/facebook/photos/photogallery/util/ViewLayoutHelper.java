/*
 * Registers one-shot global-layout listeners on a view and records each one in a set stored as a
 * view tag, so clearLayoutListeners can remove any that are still pending. runOnLayout fires on
 * the next layout. runWhenSized runs at once if the view already has a size, and otherwise waits
 * for a layout that gives it one.
 */
package com.facebook.photos.photogallery.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.R;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Runs actions on layout passes of views and keeps track of the layout listeners added for that,
 * so they can be removed later.
 */
public final class ViewLayoutHelper {
    private static int layoutListenersTag = R.id.view_on_global_layout_listeners_tag;

    public static void runOnLayout(View view, Runnable action) {
        addLayoutListener(view, new RunOnLayoutListener(action, view));
    }

    public static void runWhenSized(View view, Runnable action) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            action.run();
        } else {
            addLayoutListener(view, new RunWhenSizedListener(view, action));
        }
    }

    private static void addLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // For runOnLayout, a null view means the action silently never runs.
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            // The tag set is not pruned when a listener fires and unregisters itself, so it can
            // still hold listeners that have already run.
            Set<ViewTreeObserver.OnGlobalLayoutListener> listeners = (Set) view.getTag(layoutListenersTag);
            if (listeners == null) {
                listeners = Sets.newHashSet();
                view.setTag(layoutListenersTag, listeners);
            }
            listeners.add(listener);
        }
    }

    public static void clearLayoutListeners(View view) {
        if (view != null && view.getTag(layoutListenersTag) != null) {
            Set<ViewTreeObserver.OnGlobalLayoutListener> listeners = (Set) view.getTag(layoutListenersTag);
            for (ViewTreeObserver.OnGlobalLayoutListener listener : listeners) {
                removeLayoutListener(view, listener);
            }
            listeners.clear();
            view.setTag(layoutListenersTag, null);
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // API 16 renamed the removal method; older versions have only the deprecated name.
        if (Build.VERSION.SDK_INT >= 16) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

}
