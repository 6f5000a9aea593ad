package com.facebook.ui.fragmentcache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;

import com.facebook.debug.log.DebugLog;
import com.google.common.collect.Maps;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * This class, given a tag string, will find or create a Fragment and provide it.
 */
public class FragmentProvider {
  private static final Class<?> logClass = FragmentProvider.class;

  private final FragmentTable cache;
  private final Map<Fragment, Boolean> attached;
  private final FragmentManager fragmentManager;
  private final FragmentFactory factory;

  /**
   * Id of the container view that new fragments are added to; 0 means there is no container.
   */
  private int containerId;
  private FragmentListener listener;

  /**
   * The tag is the prefix for generated fragment tags, and the cache holds at most three
   * fragments.
   */
  public FragmentProvider(
      String tag,
      FragmentManager manager,
      FragmentFactory factory) {

    this.cache = new FragmentTable(tag);
    this.fragmentManager = manager;
    this.factory = factory;
    this.attached = Maps.newHashMap();
  }

  /**
   * gets the current fragment associated with the tag,
   * but does not do any creation or committing
   */
  public final <T extends Fragment> T getFragment(String tag) {
    // Try to get fragment form local cache. If not found, try to get from fragment manager
    Fragment fragment;
    // An uncached key is mapped to the tag a new entry would get and looked up in the fragment
    // manager. Nothing is created, cached or committed here.
    if (cache.contains(tag)) {
      fragment = cache.getFragment(tag);
    } else {
      tag = cache.tagFor(tag);
      fragment = fragmentManager.findFragmentByTag(tag);
    }

    // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
    // stores the result.
    @SuppressWarnings("unchecked")
    T castFragment = (T) fragment;
    return castFragment;
  }

  /**
   * Finds or creates the fragment using the factory, commits the fragment
   * to an activity, and caches it.
   */
  public final <T extends Fragment> T obtainFragment(String referralTag) {
    return findOrCreateFragment(referralTag);
  }

  @SuppressWarnings("unchecked")
  private <T extends Fragment> T findOrCreateFragment(String key) {
    Fragment fragment;
    String tag;

    // The tag is taken before add so it equals the tag add generates for this key; the table size
    // does not change in between.
    tag = cache.tagFor(key);
    if (cache.contains(key)) {
      fragment = cache.getFragment(key);
    } else {
      fragment = fragmentManager.findFragmentByTag(tag);
    }

    if (fragment == null) {
      // Without a container id nothing is created and null is returned, so setContainerId must be
      // called first.
      if (!hasContainer()) {
        return null;
      }
      fragment = factory.createFragment();
      DebugLog.debug(logClass,
          "Created new fragment %s with id %s and tag %s", fragment, key, tag);
    }

    // Only the first fragment seen for a key is cached; later calls reuse it.
    if (!cache.contains(key)) {
      cache.add(fragment, key);
      DebugLog.verbose(logClass, "Cached fragment %s with tag %s", fragment, tag);
      if (fragment.isAdded() && listener != null) {
        FragmentListener currentListener = listener;
      }
    }

    if (key != null) {
      commitFragment(fragment, tag);
    }

    DebugLog.verbose(logClass, "Providing fragment %s with tag %s for request %s", fragment, tag,
        key);

    T castFragment = (T) fragment;
    return castFragment;
  }

  public final boolean hasContainer() {
    return containerId != 0;
  }

  private void commitFragment(Fragment currentFragment, String tag) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Add current fragment
    if (!isAttached(currentFragment)) {
      DebugLog.verbose(logClass, "Trying to add fragment to the layout %s with tag %s",
          currentFragment, tag);
      transaction.add(containerId, currentFragment, tag);
    }

    // Take every other cached fragment out of the layout
    for (FragmentEntry entry : cache) {
      Fragment fragment = entry.getFragment();
      if (fragment != currentFragment && !fragment.isHidden()) {
        transaction.hide(fragment);
      }
    }

    if (!currentFragment.isVisible()) {
      transaction.show(currentFragment);
    }

    if (!fragmentManager.isStateSaved()) {
      if (!isAttached(currentFragment)) {
        // Recording the fragment here makes isAttached return true on later calls, so it is not
        // added to the layout a second time.
        attached.put(currentFragment, true);
        if (listener != null) {
          FragmentListener currentListener = listener;
        }
      }
      if (!transaction.isEmpty()) {
        transaction.commit();
      }
    } else {
      // When nothing is committed, the fragment stays cached but unrecorded, so the next call
      // tries to add it again.
      DebugLog.verbose(logClass, "Failed to commit fragment transaction for %s with tag %s",
          currentFragment, tag);
    }
  }

  private boolean isAttached(Fragment fragment) {
    // The containsKey check guards against unboxing a null from get; the values stored here are
    // always true.
    return fragment.isAdded() || (attached.containsKey(fragment) && attached.get(fragment));
  }

  /**
   * Returns true if the fragment is in cache.
   */
  public final boolean hasFragment(String id) {
    Preconditions.checkNotNull(id);
    boolean cached = cache.contains(id);
    if (cached) {
      DebugLog.verbose(logClass, "Cached fragment found with id %s", id);
    }
    return cached;
  }

  /**
   * updates the tag of the fragment.
   */
  public final boolean rehashFragment(String oldTag, String newTag) {
    // This is false when both keys are equal or oldTag is not cached. It throws
    // IllegalStateException when newTag is already cached.
    boolean success = cache.rehash(oldTag, newTag);
    if (success) {
      DebugLog.verbose(logClass, "Successful rehasing of fragment from %s to %s", oldTag, newTag);
    } else {
      DebugLog.verbose(logClass, "Failed rehashing of fragment from %s to %s", oldTag, newTag);
    }
    return success;
  }

  public final void setContainerId(int containerId) {
    // A value of 0 means no container, and obtainFragment then returns null instead of creating a
    // fragment.
    this.containerId = containerId;
  }
}
