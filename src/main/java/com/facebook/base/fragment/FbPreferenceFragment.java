package com.facebook.base.fragment;

/** Base of the fragments that show a settings screen. */
public class FbPreferenceFragment extends FbFragment {
}
