/*
 * Runs the people tab over a single ContactsLoader. onCreate wires the loader, presence,
 * preference and broadcast listeners, which call back into this fragment through its
 * package-private and static entry points. onCreateView builds a tab strip above three stacked
 * lists and an empty-state text, and onActivityCreated registers the contacts-changed receiver and
 * starts a server sync. Each load result goes through userLoaded, which keeps the latest full
 * result and the latest search result for the current query; bindRows rebuilds every list from
 * those two. Listeners registered in onResume are removed in onPause, and the receiver, loader and
 * scheduled reload are released in onDestroyView.
 */
package com.facebook.messenger.neue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.SelfRegistrableReceiver;
import com.facebook.base.fragment.FbFragment;
import com.facebook.content.ActivityStarter;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.picker.ContactPickerView;
import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.UserPickerRow;
import com.facebook.contacts.picker.UserRowSource;
import com.facebook.contacts.picker.UserRowStyle;
import com.facebook.contacts.server.ContactsServiceHandler;
import com.facebook.contacts.upload.ContactsUploadHelper;
import com.facebook.contacts.upload.ContactsUploadPrefKeys;
import com.facebook.contacts.upload.ContactsUploadState;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.messenger.neue.people.ContactListReloader;
import com.facebook.messenger.neue.people.LoadType;
import com.facebook.messenger.neue.people.PeopleRowFactory;
import com.facebook.messenger.neue.people.PeopleTabController;
import com.facebook.messenger.neue.people.PickerCallbacks;
import com.facebook.messenger.neue.people.PresenceSettings;
import com.facebook.messenger.neue.people.RowOptionProvider;
import com.facebook.orca.contacts.loader.ContactsLoadResult;
import com.facebook.orca.contacts.loader.ContactsLoader;
import com.facebook.orca.contacts.picker.ContactPickerRowFactory;
import com.facebook.orca.contacts.picker.ContactPickerSectionRow;
import com.facebook.orca.contacts.picker.SearchMessagesRow;
import com.facebook.orca.contacts.picker.ThreadPickerRow;
import com.facebook.messenger.contacts.upload.ContactsUploadStateListener;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.presence.PresenceManager;
import com.facebook.push.prefs.PushPrefKeys;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The people tab of the home screen. Two sub-tabs: all contacts (favorites, then contacts) and
 * the contacts active now. Contacts come from the contacts database, synced with the server on
 * start and on reload; a search query lists the matching contacts. Rows open the thread with the
 * contact (through the picker callbacks) and have the contact menu (info, chat head, timeline).
 */
public class HomeTabFragment extends FbFragment {
  static final Class<?> TAG = HomeTabFragment.class;

  /** The people sub-tabs by label, in the order they are shown. */
  final Map<String, NeueMeTab> tabs = new LinkedHashMap<String, NeueMeTab>();
  /**
   * Set by the host; while it is null, clicks on contact and thread rows do nothing.
   */
  private PickerCallbacks pickerCallbacks;
  /**
   * Null or empty means no search. It decides which list shows, whether refreshFromCache loads or
   * searches, and which search results are kept.
   */
  private String searchQuery;

  ActivityStarter activityStarter;
  PeopleRowFactory rowFactory;
  PresenceSettings presenceSettings;
  RowOptionProvider rowOptionProvider;
  NeueNavigationLogger navigationLogger;
  /**
   * The strip of sub-tab labels; showSearch hides it while search results are shown.
   */
  View peopleTabsView;

  private PeopleTabController peopleTabController;
  private ContactListReloader reloader;
  private ContactsLoader loader;
  private PresenceManager presenceManager;
  private FbSharedPreferences prefs;
  private NeueMePresenceListener presenceListener;
  private NeueMePrefChangeListener prefChangeListener;
  private OnPrefChangeListener uploadStatusListener;
  private SelfRegistrableReceiver contactsChangedReceiver;

  private ContactPickerView allList;
  private ContactPickerView activeList;
  private ContactPickerView searchList;
  private TextView emptyView;
  /**
   * The latest non-search load. While it is null, bindRows leaves the all and active lists
   * untouched.
   */
  private ContactsLoadResult lastResult;
  /**
   * The latest search result whose query matched searchQuery when it arrived; clearSearchQuery
   * resets it.
   */
  private ContactsLoadResult lastSearchResult;

  public void setPickerCallbacks(PickerCallbacks pickerCallbacks) {
    this.pickerCallbacks = pickerCallbacks;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FbInjector injector = getInjector();
    activityStarter = ActivityStarter.getInstance(injector);
    navigationLogger = injector.getInstance(NeueNavigationLogger.class);
    prefs = injector.getInstance(FbSharedPreferences.class);
    presenceSettings = new PresenceSettings(prefs);
    presenceManager = injector.getInstance(PresenceManager.class);
    rowFactory = new PeopleRowFactory(ContactPickerRowFactory.getInstance(injector));
    peopleTabController = PeopleTabController.getInstance(injector);
    rowOptionProvider = new RowOptionProvider(peopleTabController.getMenuCallbacks());
    reloader = ContactListReloader.getInstance(injector);
    loader = ContactsLoader.getInstance(injector);
    // Every load and search reports to this single callback.
    loader.setCallback(new NeueMeUserLoadListener(this));
    presenceListener = new NeueMePresenceListener(this);
    prefChangeListener = new NeueMePrefChangeListener(this);
    final ContactsUploadStateListener uploadListener = new NeueMeContactsUploadListener(this);
    // The key passed in is ignored: on each change of the upload-status key, the state is read
    // afresh from prefs and handed to the upload listener.
    uploadStatusListener = new OnPrefChangeListener() {
      @Override
      public void onPrefChanged(PrefKey key) {
        uploadListener.onStateChanged(new ContactsUploadHelper(prefs).getUploadState());
      }
    };
    // Only built here; onActivityCreated registers it and onDestroyView unregisters it, so it
    // lives as long as the view does.
    contactsChangedReceiver = new BroadcastManager(getContext(), true).obtainReceiverBuilder()
        .addActionReceiver(ContactsServiceHandler.ACTION_CONTACTS_CHANGED, new NeueMeIntentReceiver(this))
        .build();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);

    LinearLayout tabsView = new LinearLayout(getContext());
    tabsView.setOrientation(LinearLayout.HORIZONTAL);
    peopleTabsView = tabsView;
    root.addView(tabsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    FrameLayout content = new FrameLayout(getContext());
    // A height of 0 with weight 1 makes the content frame fill whatever height the tab strip
    // leaves.
    root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    // All three lists fill the same FrameLayout and overlap, so visibility alone decides which one
    // the user sees.
    allList = newList(content);
    activeList = newList(content);
    searchList = newList(content);
    searchList.setVisibility(View.GONE);
    // Added after the lists, so it draws above them when visible.
    emptyView = new TextView(getContext());
    emptyView.setText(R.string.people_tab_empty);
    emptyView.setGravity(Gravity.CENTER);
    emptyView.setVisibility(View.GONE);
    content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    NeueMeTabSelector selector = new NeueMeTabSelector(this);
    addTab(tabsView, 0, getString(R.string.people_tab_all), allList, selector);
    addTab(tabsView, 1, getString(R.string.people_tab_active), activeList, selector);
    // LinkedHashMap keeps insertion order, so the tab added first (all contacts) is the one
    // selected at start.
    tabs.values().iterator().next().select();
    return root;
  }

  /**
   * Each list gets its own row-click and edit-favorites listeners bound to this fragment, and is
   * added filling the content frame.
   */
  private ContactPickerView newList(FrameLayout content) {
    ContactPickerView list = new ContactPickerView(getContext());
    list.setRowClickListener(new NeueMeRowActionListener(this));
    list.setEditFavoritesListener(new NeueMeEditFavoritesLauncher(this));
    content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return list;
  }

  private void addTab(LinearLayout tabsView, int position, String label, ContactPickerView list,
      NeueMeTabSelector selector) {
    TextView tabView = new TextView(getContext());
    tabView.setText(label);
    tabView.setGravity(Gravity.CENTER);
    // Converts 10 dp to pixels; at density 3.0 that is 30 px, and the cast drops any fraction.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    tabView.setPadding(padding, padding, padding, padding);
    // Width 0 with weight 1 splits the strip equally among the tabs.
    tabsView.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    // Keyed by label, so a second tab with the same label would replace the first in the map.
    tabs.put(label, new NeueMeTab(this, position, label, list, tabView, selector));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    peopleTabController.setFragmentManager(getFragmentManager());
    reloader.attachContactList(allList, new NeueMeSearchHost(this));
    // Registered for the view's life, so changes made on other screens (edit favorites) count.
    contactsChangedReceiver.register();
    // Syncs with the server and shows the stored contacts (also when the sync fails).
    reloadList();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenceManager.addListener(presenceListener);
    prefs.registerListener(PushPrefKeys.CHAT_AVAILABILITY, prefChangeListener);
    prefs.registerListener(ContactsUploadPrefKeys.UPLOAD_STATUS, uploadStatusListener);
    // The presence setting may have changed while the tab was paused.
    bindRows();
    // Carries out a reload the reloader still holds, which can be the case when the tab was
    // paused.
    reloader.reloadIfPending();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Mirrors onResume, so presence and preference changes no longer reach the fragment while it
    // is paused.
    presenceManager.removeListener(presenceListener);
    prefs.unregisterListener(PushPrefKeys.CHAT_AVAILABILITY, prefChangeListener);
    prefs.unregisterListener(ContactsUploadPrefKeys.UPLOAD_STATUS, uploadStatusListener);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes what onActivityCreated and the loader set up. tabs is cleared because the next
    // onCreateView refills it with tabs for the new views.
    contactsChangedReceiver.unregister();
    loader.cancel();
    reloader.cancelScheduledReload();
    tabs.clear();
  }

  // Host methods used by the tab's listeners.

  public boolean hasActivity() {
    return getActivity() != null;
  }

  public Activity getHostActivity() {
    return getActivity();
  }

  boolean isFragmentAdded() {
    return isAdded();
  }

  boolean isFragmentVisible() {
    return isVisible();
  }

  /** The whole list is showing (no search). */
  boolean isShowingContacts() {
    // True only with a view and a null or empty query.
    return getView() != null && Strings.isNullOrEmpty(searchQuery);
  }

  /** Syncs the contacts with the server and shows them. */
  void reloadList() {
    loader.load(true);
  }

  /** Shows the contacts as the database holds them (and the search again, when searching). */
  void refreshFromCache() {
    // When a query is set, the search runs again, so the search list also reflects the change.
    if (Strings.isNullOrEmpty(searchQuery)) {
      loader.load(false);
    } else {
      loader.search(searchQuery);
    }
  }

  /** The presence setting changed: rows are drawn with or without presence. */
  void onPushPrefChanged() {
    bindRows();
  }

  /** Presence of a contact changed: the rows and the active list follow. */
  void updatePresence() {
    bindRows();
  }

  /** The label of the selected sub-tab, or null when none is selected. */
  public String getNavigationExtra() {
    // Walks the tabs in the order they were added and returns the first selected label.
    for (NeueMeTab tab : this.tabs.values()) {
      if (tab.isSelected()) {
        return tab.getLabel();
      }
    }
    return null;
  }

  /** Search can filter the tab once its view exists. */
  public boolean isSearchable() {
    return isAdded() && getView() != null;
  }

  public void setSearchQuery(String query) {
    this.searchQuery = query;
    // A null or empty query clears the search instead of searching; any other query's result comes
    // back through userLoaded.
    if (Strings.isNullOrEmpty(query)) {
      clearSearchQuery();
      return;
    }
    loader.search(query);
  }

  public void clearSearchQuery() {
    this.searchQuery = null;
    this.lastSearchResult = null;
    // Without a view only the state is reset; with one, the search list is hidden and a cache load
    // redraws the full lists.
    if (getView() != null) {
      showSearch(false);
      loader.load(false);
    }
  }

  private void showSearch(boolean searching) {
    // While searching, the search list covers the tab lists and the tab strip is hidden.
    searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
    peopleTabsView.setVisibility(searching ? View.GONE : View.VISIBLE);
    for (NeueMeTab tab : tabs.values()) {
      if (searching) {
        // Badges are hidden during a search and restored from each tab's selection when it ends.
        tab.getBadge().setVisibility(View.GONE);
      } else {
        tab.setSelectedState(tab.isSelected());
      }
    }
  }

  private String getSelectedLabel() {
    String label = getNavigationExtra();
    // Falls back to "people" when no tab is selected, for example after onDestroyView has cleared
    // tabs.
    return label == null ? "people" : label;
  }

  // Static entry points of the listeners.

  static void contactClicked(HomeTabFragment host, UserPickerRow row, int position) {
    if (host.pickerCallbacks != null) {
      // Reports the row's section position and the row count of whichever list is on screen.
      ContactPickerView list = host.visibleList();
      host.pickerCallbacks.showContactList(host.getSelectedLabel(), row, position, sectionPosition(list, position),
          list.getRows().size());
    }
  }

  static void threadClicked(HomeTabFragment host, ThreadPickerRow row, int position) {
    if (host.pickerCallbacks != null) {
      ContactPickerView list = host.visibleList();
      host.pickerCallbacks.showThreadList(row.getThreadSummary(), host.getSelectedLabel(), row, position,
          sectionPosition(list, position), list.getRows().size());
    }
  }

  /** The contacts sync finished: the server may know new contacts. */
  static void uploadStateChanged(HomeTabFragment host, ContactsUploadState state) {
    // Only a successful sync schedules a reload, passing 0 as the second argument; every other
    // status is ignored.
    if (state.getStatus() == ContactsUploadState.Status.SUCCEEDED) {
      host.reloader.scheduleReloadContacts(LoadType.FROM_LOADER, 0);
    }
  }

  static void setPickerVisibility(HomeTabFragment host, boolean visible) {
    // Does nothing before the view exists or after it is destroyed.
    if (host.getView() != null) {
      host.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /** A contact was added or deleted or the favorites changed: the list is read again. */
  static void handleIntent(HomeTabFragment host, Intent intent) {
    // Any other action is ignored.
    if (ContactsServiceHandler.ACTION_CONTACTS_CHANGED.equals(intent.getAction())) {
      host.peopleTabController.onContactsChanged();
      // The reload is scheduled through the reloader rather than run on the spot.
      host.reloader.scheduleReloadFromCacheOnScrollIdle();
    }
  }

  static void userLoaded(HomeTabFragment host, ContactsLoadResult result) {
    if (result.isSearch()) {
      // A search result for a query that no longer equals searchQuery is dropped, so a slow, older
      // search cannot replace newer results; bindRows still runs. A non-search result always
      // replaces lastResult.
      if (result.getQuery().equals(host.searchQuery)) {
        host.lastSearchResult = result;
      }
    } else {
      host.lastResult = result;
    }
    host.bindRows();
  }

  private ContactPickerView visibleList() {
    // Picks the search list first, then the active list if it is visible, otherwise the all list.
    if (searchList.getVisibility() == View.VISIBLE) {
      return searchList;
    }
    return activeList.getVisibility() == View.VISIBLE ? activeList : allList;
  }

  /** The position of the row within its section (rows after the last header). */
  private static int sectionPosition(ContactPickerView list, int position) {
    List<PickerRow> rows = list.getRows();
    int section = 0;
    // Counts the rows before position and restarts at 0 after each header. For rows [header, A, B,
    // header, C] and position 4, the count goes 0, 1, 2, 0, so C is at section position 0. A
    // position past the end stops at the last row.
    for (int i = 0; i < position && i < rows.size(); i++) {
      section = rows.get(i) instanceof ContactPickerSectionRow ? 0 : section + 1;
    }
    return section;
  }

  private void bindRows() {
    // Without a view nothing is bound; the stored results are used the next time bindRows runs.
    if (getView() == null) {
      return;
    }
    UserRowStyle style = presenceSettings.isPresenceEnabled() ? UserRowStyle.NEUE_PICKER_WITH_PRESENCE
        : UserRowStyle.MESSENGER_TAB;
    if (lastResult != null) {
      ImmutableList.Builder<PickerRow> all = ImmutableList.builder();
      ImmutableList.Builder<PickerRow> active = ImmutableList.builder();
      // The favorites header appears only when there are favorites, but the contacts header is
      // always added, even for an empty contact list.
      if (!lastResult.getFavorites().isEmpty()) {
        all.add(new ContactPickerSectionRow(UserRowSource.FAVORITES, getString(R.string.favorites_section_title)));
        for (Contact contact : lastResult.getFavorites()) {
          all.add(rowFactory.createUserRow(contact.toUserWithIdentifier(), UserRowSource.FAVORITES, style,
              rowOptionProvider.getRowOption()));
        }
      }
      all.add(new ContactPickerSectionRow(UserRowSource.CONTACTS, getString(R.string.people_tab_contacts_section)));
      for (Contact contact : lastResult.getContacts()) {
        UserPickerRow row = rowFactory.createUserRow(contact.toUserWithIdentifier(), UserRowSource.CONTACTS, style,
            rowOptionProvider.getRowOption());
        all.add(row);
        // Only rows from the contacts section can join the active list, and only with presence
        // enabled and the user online; favorites rows never do.
        if (presenceSettings.isPresenceEnabled() && presenceManager.isOnline(row.getUser().getUser().getUserKey())) {
          active.add(row);
        }
      }
      allList.setRows(all.build());
      activeList.setRows(active.build());
      // The empty text shows only when there are no contacts and no search; favorites do not
      // count.
      boolean empty = lastResult.getContacts().isEmpty() && Strings.isNullOrEmpty(searchQuery);
      emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
    // Search rows are rebuilt only once a matching result has arrived; until then the lists
    // already shown stay as they are.
    if (!Strings.isNullOrEmpty(searchQuery) && lastSearchResult != null) {
      NeueMeRowDataConverter converter = new NeueMeRowDataConverter(this);
      ImmutableList.Builder<PickerRow> found = ImmutableList.builder();
      found.add(new ContactPickerSectionRow(UserRowSource.SEARCH_RESULT, getString(R.string.people_tab_search_section)));
      for (Contact contact : lastSearchResult.getContacts()) {
        found.add(converter.convert(contact.toUserWithIdentifier()));
      }
      // Always the last row, so a search that finds no contacts still offers the message search.
      found.add(new SearchMessagesRow(searchQuery));
      searchList.setRows(found.build());
      // The empty text would otherwise show over the search results whenever the contacts list is
      // empty.
      emptyView.setVisibility(View.GONE);
      showSearch(true);
    }
  }
}
