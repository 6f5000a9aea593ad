package com.facebook.ui.fragmentcache;

import android.support.v4.app.Fragment;

import com.facebook.debug.log.DebugLog;
import com.google.common.base.Preconditions;

import java.util.Iterator;

/**
 * This is the in-memory representation of cache of fragments and their tags. It holds up to
 * three entries keyed by id.
 */
class FragmentTable implements Iterable<FragmentEntry> {
  private static final Class<?> logClass = FragmentTable.class;
  private final android.support.v4.util.LruCache<String, FragmentEntry> entries;
  private final String idPrefix;
  private final int maxSize;

  FragmentTable(String idPrefix) {
    this.idPrefix = idPrefix;
    // The capacity is fixed at three. Once the table holds this many entries, generateTag reuses
    // an existing tag.
    this.maxSize = 3;
    this.entries = new android.support.v4.util.LruCache<String, FragmentEntry>(this.maxSize);
  }

  /**
   * Adds fragment to cache
   */
  final void add(Fragment fragment, String id) {
    Preconditions.checkNotNull(id);

    // The tag is generated from the size before this entry is stored. With prefix "p", the first
    // three entries get "p", "p-1" and "p-2".
    FragmentEntry newEntry = new FragmentEntry(fragment, generateTag(), id);
    entries.put(id, newEntry);
  }

  /**
   * Returns a tag to be used for a fragment that is in entries (the cache) keyed by id. If
   * there is no fragment with the given id in the cache, it will return an available tag.
   */
  final String tagFor(String id) {
    FragmentEntry entry = getEntry(id);
    if (entry != null) {
      return entry.getId();
    }
    return generateTag();
  }

  /**
   * Returns the associated fragment given an id.
   */
  final Fragment getFragment(String id) {
    // This looks up by key, so an uncached id yields null.
    FragmentEntry entry = getEntry(id);
    if (entry != null) {
      return entry.getFragment();
    }
    return null;
  }

  /**
   * Tests if we already have a fragment cached by the given id.
   */
  final boolean contains(String id) {
    return getEntry(id) != null;
  }

  @Override
  public Iterator<FragmentEntry> iterator() {
    return entries.snapshot().values().iterator();
  }

  /**
   * Returns a tag that can be used to store a new fragment. If the table is full, the tag of the
   * first entry is reused; otherwise the prefix with the current number of entries appended is
   * returned.
   */
  private String generateTag() {
    if (entries.size() == maxSize) {
      return entries.snapshot().values().iterator().next().getId();
    } else {
      return FragmentEntry.appendIndex(idPrefix, entries.size());
    }
  }

  /**
   * Moves an entry from the old key to the new key. Throws if an entry is already stored under
   * the new key; returns false if both keys are equal or nothing is stored under the old key.
   */
  final boolean rehash(String oldTag, String newTag) {
    // This must come before the duplicate check, because with equal keys that check would throw
    // whenever the entry is cached.
    if (oldTag.equals(newTag)) {
      DebugLog.debug(logClass,
          "Fragment already has id %s, fragment rehashing skipped.",
          newTag);
      return false;
    }
    if (contains(newTag)) {
      throw new IllegalStateException(String.format("Fragment with id %s already exists", newTag));
    }
    FragmentEntry entry = getEntry(oldTag);

    if (entry != null) {
      entries.remove(oldTag);
      // Only the tag field changes. getId() keeps the generated tag, so tagFor(newTag) returns the
      // same tag that tagFor(oldTag) did.
      entry.setTag(newTag);
      entries.put(newTag, entry);
      return true;
    }

    return false;
  }

  /**
   * Returns the entry given its id.
   */
  private FragmentEntry getEntry(String id) {
    // A null id throws NullPointerException; contains, tagFor and rehash all pass through here.
    Preconditions.checkNotNull(id);
    return entries.get(id);
  }

  /**
   * Returns the entry whose generated tag equals the given tag, searching the entries linearly.
   */
  private FragmentEntry findByTag(String tag) {
    // This scans at most maxSize entries and matches on getId(), the value tagFor returns for
    // cached keys.
    for (FragmentEntry entry : this) {
      if (entry.getId().equals(tag)) {
        return entry;
      }
    }
    return null;
  }
}
