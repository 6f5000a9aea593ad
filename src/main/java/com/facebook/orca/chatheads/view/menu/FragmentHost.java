/*
 * Drives a FragmentController through its lifecycle by hand, with this view as the host. The
 * constructor dispatches create, activity-created, start and resume at once, so a fragment added
 * later through attachFragment is brought straight to the resumed state. The inner Callback points
 * the fragment manager back at this view for inflating and for finding the container by id.
 * detachFragment removes the fragment, then pauses, stops and destroys the controller, and nothing
 * here dispatches the lifecycle forward again.
 */
package com.facebook.orca.chatheads.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentController;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that runs one support fragment without an activity (for popups in windows over other
 * apps): the fragment is created, started and resumed in this view, and destroyed when detached.
 */
final class FragmentHost extends FrameLayout {
  private final FragmentController controller;
  private Fragment fragment;

  FragmentHost(Context context) {
    super(context);
    // The generated id lets the fragment transaction use this view as its container;
    // onFindViewById resolves that id back to this view.
    setId(ViewCompat.generateViewId());
    controller = FragmentController.createController(new Callback(context));
    // Null parent: the host has no parent fragment.
    controller.attachHost(null);
    controller.dispatchCreate();
    controller.dispatchActivityCreated();
    controller.dispatchStart();
    controller.dispatchResume();
  }

  void attachFragment(Fragment fragment, String tag) {
    this.fragment = fragment;
    // commitNow runs the transaction at once, so the fragment's view is in this layout when the
    // call returns.
    controller.getSupportFragmentManager().beginTransaction().add(getId(), fragment, tag).commitNow();
  }

  /** Destroys the fragment and the host. */
  void detachFragment() {
    // The fragment is removed while the controller is still resumed; the null check lets detach
    // run even when nothing was attached.
    if (fragment != null) {
      controller.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
      fragment = null;
    }
    controller.dispatchPause();
    controller.dispatchStop();
    controller.dispatchDestroy();
  }

  private final class Callback extends FragmentHostCallback<FragmentHost> {
    Callback(Context context) {
      // Fragment work is posted on the main thread; 0 is the window animations argument, so none
      // are set.
      super(context, new Handler(Looper.getMainLooper()), 0);
    }

    @Override
    public FragmentHost onGetHost() {
      return FragmentHost.this;
    }

    @Override
    public LayoutInflater onGetLayoutInflater() {
      return LayoutInflater.from(getContext());
    }

    @Override
    public View onFindViewById(int id) {
      return findViewById(id);
    }

    @Override
    public boolean onHasView() {
      // True, so the fragment manager treats this host as having a view to place fragment views
      // in.
      return true;
    }
  }
}
