package com.facebook.inject.binding;

/**
 * Marker for handles that control a binding after it is made, e.g. {@link ScopeHandle}.
 */
public interface BindingHandle {
}
