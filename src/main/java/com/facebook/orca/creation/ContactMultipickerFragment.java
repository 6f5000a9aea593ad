/*
 * Keeps a set of picked people keyed by user and redraws the contact list whenever that set or the
 * loaded contacts change. The loader callback set in onCreate stores each new result and rebuilds
 * the rows. The view built in onCreateView sends search text to setQuery and row taps to
 * togglePicked. The first load asks for a server sync and falls back to a plain load if that
 * fails. The picked set survives recreation through the saved state, and bindRows, the one place
 * rows are built, waits until both the view and a result exist.
 */
package com.facebook.orca.creation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.base.fragment.FbFragment;
import com.facebook.common.loader.LoaderCallback;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.RowClickListener;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.contacts.picker.UserRowSource;
import com.facebook.contacts.rows.ContactRowSource;
import com.facebook.inject.FbInjector;
import com.facebook.orca.contacts.loader.ContactsLoadResult;
import com.facebook.orca.contacts.loader.ContactsLoader;
import com.facebook.orca.contacts.picker.ContactPickerRowFactory;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserWithIdentifier;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks several contacts: a search box over the contact list (synced with the server when the
 * picker opens); tapping a row picks or unpicks that person. Used by the new-conversation and the
 * broadcast screens, which read the picked people with {@link #getPickedUsers()}.
 */
public class ContactMultipickerFragment extends FbFragment {
  /**
   * Bundle key under which onSaveInstanceState stores the picked people and onCreate reads them
   * back.
   */
  private static final String STATE_PICKED = "picked_users";

  /**
   * Keyed by user, so the same person can be picked only once; the linked map keeps pick order,
   * which getPickedUsers and the saved state both follow.
   */
  private final Map<UserKey, UserWithIdentifier> picked = new LinkedHashMap<UserKey, UserWithIdentifier>();
  private ContactsLoader loader;
  private ContactPickerRowFactory rowFactory;
  private ContactPickerView list;
  /**
   * Latest result from the loader, either the full list or search matches; it is null until the
   * first result arrives, which is how onActivityCreated knows it must start a load.
   */
  private ContactsLoadResult lastResult;
  /**
   * Current search text, or null while the full list is shown; setQuery uses it so that clearing
   * the box reloads the full list only once.
   */
  private String query;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FbInjector injector = getInjector();
    rowFactory = ContactPickerRowFactory.getInstance(injector);
    loader = ContactsLoader.getInstance(injector);
    // Results arrive through this callback rather than as return values, so every refresh of the
    // list, searches included, goes through onNewResult.
    loader.setCallback(new LoaderCallback() {
      @Override
      public void onLoadStarted(Object params, ListenableFuture future) {
      }

      @Override
      public void onNewResult(Object params, Object result) {
        // Kept so that a later pick, unpick or view recreation can rebuild the rows without
        // loading again.
        lastResult = (ContactsLoadResult) result;
        bindRows();
      }

      @Override
      public void onLoadSucceeded(Object params, Object result) {
      }

      @Override
      public void onLoadFailed(Object params, Object error) {
        // The sync with the server failed: the contacts the database holds are shown.
        if (Boolean.TRUE.equals(params)) {
          // Only the syncing load passes true, so if this fallback load with false also fails, it
          // does not start itself again.
          loader.load(false);
        }
      }
    });
    // On recreation the picked people come back from the saved state; setPickedUsers draws nothing
    // yet, because the view does not exist at this point.
    if (savedInstanceState != null) {
      ArrayList<UserWithIdentifier> saved = savedInstanceState.getParcelableArrayList(STATE_PICKED);
      if (saved != null) {
        setPickedUsers(saved);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);
    EditText search = new EditText(getContext());
    search.setHint(R.string.contact_multipicker_search_hint);
    search.setSingleLine(true);
    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Trimmed, so leading or trailing spaces alone neither start a search nor count as a
        // query.
        setQuery(s.toString().trim());
      }
    });
    root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    list = new ContactPickerView(getContext());
    list.setRowClickListener(new RowClickListener() {
      @Override
      public void onRowClicked(PickerRow row, int position) {
        // Only person rows change the picked set; taps on any other kind of row are ignored.
        if (row instanceof UserPickerRow) {
          togglePicked(((UserPickerRow) row).getUser());
        }
      }
    });
    // Zero height with weight 1 lets the list fill whatever space the search box leaves.
    root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A result kept from before, as when only the view was recreated, is drawn again at once;
    // otherwise the first load is started with true to ask for a sync.
    if (lastResult == null) {
      loader.load(true);
    } else {
      bindRows();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Copied into an ArrayList because the bundle stores parcelable array lists; the order is the
    // pick order.
    outState.putParcelableArrayList(STATE_PICKED, new ArrayList<UserWithIdentifier>(picked.values()));
  }

  @Override
  public void onDestroy() {
    loader.cancel();
    super.onDestroy();
  }

  /** The picked people, in the order they were picked. */
  public ImmutableList<UserWithIdentifier> getPickedUsers() {
    return ImmutableList.copyOf(picked.values());
  }

  /** Replaces the picked people (for a picker opened again on an earlier choice). */
  public void setPickedUsers(List<UserWithIdentifier> users) {
    // Clearing first makes this a replacement, not a merge; if the given list holds the same
    // person twice, the later entry wins but keeps the first one's place in the order.
    picked.clear();
    for (UserWithIdentifier user : users) {
      picked.put(user.getUser().getUserKey(), user);
    }
    // Redraws so the check marks match the new set; this does nothing while there is no view or no
    // result.
    bindRows();
  }

  void togglePicked(UserWithIdentifier user) {
    UserKey key = user.getUser().getUserKey();
    // remove returns null when the person was not picked, so one call both tests and unpicks; a
    // re-pick goes to the end, e.g. pick A, pick B, unpick A, pick A gives the order B, A.
    if (picked.remove(key) == null) {
      picked.put(key, user);
    }
    bindRows();
  }

  void setQuery(String newQuery) {
    // Text that is empty after trimming ends any search; the full list is reloaded only if a
    // search was active, so repeated empty edits cause no loads.
    if (Strings.isNullOrEmpty(newQuery)) {
      if (query != null) {
        query = null;
        loader.load(false);
      }
      return;
    }
    // Every non-empty edit starts a new search with the whole current text.
    query = newQuery;
    loader.search(newQuery);
  }

  /** Rows for the favorites, then the other contacts (or the search matches), each once. */
  private void bindRows() {
    if (list == null || lastResult == null) {
      return;
    }
    // Keyed by user, so a person who is both a favorite and a contact or match gets only one row,
    // under favorites, because favorites are added first.
    Map<UserKey, UserPickerRow> rows = new LinkedHashMap<UserKey, UserPickerRow>();
    addRows(rows, lastResult.getFavorites(), UserRowSource.FAVORITES, ContactRowSource.FAVORITES);
    // The result itself says whether it holds search matches, and the rows are tagged with the
    // search-result source instead of the contacts source.
    if (lastResult.isSearch()) {
      addRows(rows, lastResult.getContacts(), UserRowSource.SEARCH_RESULT, ContactRowSource.SEARCH_RESULT);
    } else {
      addRows(rows, lastResult.getContacts(), UserRowSource.CONTACTS, ContactRowSource.CONTACTS);
    }
    // Every call rebuilds the whole list, so a single pick redraws all rows with fresh picked
    // flags.
    list.setRows(ImmutableList.copyOf(rows.values()));
  }

  private void addRows(Map<UserKey, UserPickerRow> rows, List<Contact> contacts, UserRowSource source,
      ContactRowSource rowSource) {
    for (Contact contact : contacts) {
      UserWithIdentifier user = contact.toUserWithIdentifier();
      UserKey key = user.getUser().getUserKey();
      // The first row made for a key wins; later duplicates, within one list or across the two
      // lists, are skipped.
      if (!rows.containsKey(key)) {
        // Each row's checked state is read from the picked map when the row is built, which is why
        // every change to that map calls bindRows.
        rows.put(key, new UserPickerRow(user, source,
            rowFactory.createNeuePickerRow(user, rowSource, picked.containsKey(key), false)));
      }
    }
  }
}
