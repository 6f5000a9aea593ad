package com.facebook.base.fragment;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.facebook.inject.FbInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's support fragments: gives the injector, finds views in the fragment's view and
 * passes options-menu events to the added {@link FbFragmentListener}s.
 */
public class FbFragment extends Fragment {
  private final List<FbFragmentListener> fragmentListeners = new ArrayList<>();

  public FbInjector getInjector() {
    return FbInjector.get(getContext());
  }

  /** The view with this id inside the fragment's view, or null. */
  public View getView(int id) {
    View root = getView();
    return root == null ? null : root.findViewById(id);
  }

  public View findViewById(int id) {
    return getView(id);
  }

  public void addFragmentListener(FbFragmentListener listener) {
    fragmentListeners.add(listener);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    for (FbFragmentListener listener : fragmentListeners) {
      listener.onCreateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    for (FbFragmentListener listener : fragmentListeners) {
      listener.onPrepareOptionsMenu(menu);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    for (FbFragmentListener listener : fragmentListeners) {
      if (listener.onOptionsItemSelected(item)) {
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }
}
