package com.facebook.ui.fragmentcache;

/** Listener a FragmentProvider keeps for the fragments it shows (it calls no method on it). */
public interface FragmentListener {
}
