package com.facebook.base.fragment;

/** A fragment that a {@link FragmentIntentBuilder} intent can show as a step of a flow. */
public interface NavigableFragment {
}
