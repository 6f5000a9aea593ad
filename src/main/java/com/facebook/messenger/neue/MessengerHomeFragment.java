/*
 * Drives a home screen of three tabs held in a ViewPager and mirrored by action bar tabs: recents
 * (a thread list), people and settings. onCreate pulls services from the injector and restores the
 * selected tab, search text and reset flag; onActivityCreated then builds the pager adapter and
 * tabs, which need the pager found in onCreateView. Listener classes call back through the static
 * accessors to open threads, switch tabs and report pager scroll states, and
 * handleScrollStateChanged uses the shared scrollState, lastTab and scrollAction fields to log
 * each settled tab change. The options menu depends on the current tab: the people tab gets a
 * search item and the others get the base menu.
 */
package com.facebook.messenger.neue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.facebook.R;
import com.facebook.abtest.qe.framework.QuickExperimentController;
import com.facebook.analytics.MenuItemLogger;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.base.fragment.FbFragment;
import com.facebook.base.fragment.FbPreferenceFragment;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.scheduling.AppLoadState;
import com.facebook.common.scheduling.TaskScheduler;
import com.facebook.common.scheduling.TaskSchedulerImpl;
import com.facebook.common.scheduling.ThreadType;
import com.facebook.content.ActivityStarter;
import com.facebook.debug.tracer.Tracer;
import com.facebook.inject.FbInjector;
import com.facebook.inject.LazyProvider;
import com.facebook.menu.ActionBarHelper;
import com.facebook.menu.FragmentHostWrapper;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.messenger.neue.availability.ChatAvailabilityDefaults;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityModule;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityState;
import com.facebook.messenger.neue.dialogs.AddContactDialogFragment;
import com.facebook.orca.banner.BannerNotification;
import com.facebook.orca.banner.BannerNotificationController;
import com.facebook.orca.banner.annotations.ForMessengerHomeFragment;
import com.facebook.orca.broadcast.BroadcastActivity;
import com.facebook.orca.creation.CreateThreadActivity;
import com.facebook.orca.notify.MessagesNotificationManager;
import com.facebook.orca.threadlist.ThreadListExperimentConfig;
import com.facebook.orca.threadlist.ThreadListExperimentProvider;
import com.facebook.orca.threadlist.ThreadListFragment;
import com.facebook.orca.threadview.ThreadViewActivity;

public class MessengerHomeFragment extends FbFragment {
    private static Class<?> TAG = MessengerHomeFragment.class;
    private ActivityStarter activityLauncher;
    private TaskScheduler taskScheduler;
    private MessagesNotificationManager notificationManager;
    private MenuItemLogger menuItemLogger;
    private ChatAvailabilityModule chatAvailabilityModule;
    private ErrorReporter errorReporter;
    private ActionBarHelper actionBarHelper;
    /**
     * Read once in onCreate from the availability module.
     */
    ChatAvailabilityState chatAvailabilityState;
    int currentPage = 0;
    /**
     * How the current pager movement began; set to DRAG by a drag or BACK by onBackPressed, read
     * when logging to pick the click point, and reset to NO_ACTION whenever the pager goes idle.
     */
    private ScrollAction scrollAction = ScrollAction.NO_ACTION;
    LazyProvider<NeueNavigationLogger> navigationLogger;
    ViewPager viewPager;
    MenuItem searchItem;
    /**
     * When true, an expanded search view is collapsed the next time the fragment is resumed while
     * visible or is unhidden; kept across recreation through the saved state.
     */
    boolean resetSearch;
    /**
     * Search text restored from saved state; clearSearchQuery sets it back to null.
     */
    CharSequence searchQuery;
    ThreadListFragment threadListFragment;
    HomeTabFragment homeTabFragment;
    /**
     * Tab restored in onCreate, or 0 without saved state; setupTabs selects it and
     * onAttachFragment uses it to decide which child fragments keep a menu.
     */
    private int selectedTab;
    TabPagerAdapter tabPagerAdapter;
    /**
     * The previous pager scroll state. A tab change is logged only on the move from settling to
     * idle.
     */
    private int scrollState;
    /**
     * When set, opening a thread goes to this listener instead of starting ThreadViewActivity.
     */
    private NeueMeThreadSelectionListener threadSelectionListener;
    /**
     * Tab shown when the pager last went idle; a logged change needs the current tab to differ
     * from it.
     */
    private int lastTab;
    private BannerNotificationController bannerController;

    // Accessors for the listener classes of this screen.
    static void openThread(MessengerHomeFragment fragment, ThreadViewSpec spec, String trigger) {
        fragment.openThread(spec, trigger);
    }

    static void onPageChanged(MessengerHomeFragment fragment, int state) {
        fragment.handleScrollStateChanged(state);
    }

    static void onTabChanged(MessengerHomeFragment fragment, int tab) {
        fragment.selectTab(tab);
    }

    /**
     * Only marks the search for collapse; maybeResetSearch does the collapse later. Always returns
     * true.
     */
    final boolean resetSearch() {
        this.resetSearch = true;
        return true;
    }

    public final void setThreadSelectionListener(NeueMeThreadSelectionListener neueMeThreadSelectionListener) {
        this.threadSelectionListener = neueMeThreadSelectionListener;
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Child fragments other than the selected tab's are switched off.
        if ((this.selectedTab == 0 && !(fragment instanceof ThreadListFragment)) || (this.selectedTab == 1 && !(fragment instanceof HomeTabFragment)) || (this.selectedTab == 2 && !(fragment instanceof FbPreferenceFragment))) {
            fragment.setMenuVisibility(false);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Tracer tracer = Tracer.start("MessengerHomeFragment.onCreate");
        FbInjector injector = getInjector();
        this.activityLauncher = ActivityStarter.getInstance(injector);
        this.taskScheduler = TaskSchedulerImpl.getInstance(injector);
        this.navigationLogger = injector.getLazy(NeueNavigationLogger.class);
        this.notificationManager = MessagesNotificationManager.getInstance(injector);
        this.menuItemLogger = MenuItemLogger.getInstance(injector);
        this.chatAvailabilityModule = ChatAvailabilityModule.getInstance(injector);
        this.errorReporter = injector.getInstance(ErrorReporter.class);
        // Taken once here; this field is not read again in this class.
        this.chatAvailabilityState = this.chatAvailabilityModule.getAvailability();
        this.bannerController = BannerNotificationController.getInstance(injector);
        this.bannerController.setBannerNotifications(injector.getSet(BannerNotification.class, ForMessengerHomeFragment.class));
        // Restores what onSaveInstanceState wrote; without saved state selectedTab stays 0 and
        // resetSearch stays false.
        if (bundle != null) {
            if (bundle.containsKey("search_request")) {
                this.searchQuery = bundle.getCharSequence("search_request");
            }
            // A missing key gives 0 from Bundle.getInt, so the recents tab is the fallback.
            this.selectedTab = bundle.getInt("selected_tab");
            this.resetSearch = bundle.getBoolean("reset_search");
        }
        this.actionBarHelper = ActionBarHelper.getInstance(injector);
        this.actionBarHelper.setHost(new FragmentHostWrapper(this));
        // A boolean resource decides whether the action bar splits on narrow screens.
        if (getResources().getBoolean(R.bool.orca_main_tabs_split_when_narrow)) {
            this.actionBarHelper.setUiOptions("splitActionBarWhenNarrow");
        }
        addFragmentListener(this.actionBarHelper);
        this.actionBarHelper.init();
        // Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        tracer.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Tracer tracer = Tracer.start("MessengerHomeFragment.onCreateView");
        View view = layoutInflater.inflate(R.layout.messenger_home_fragment, viewGroup, false);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.bannerController.setViewStub((ViewStub) view.findViewById(R.id.banner_notification_view_stub));
        tracer.stop();
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Tracer tracer = Tracer.start("MessengerHomeFragment.onActivityCreated");
        this.viewPager.setOnPageChangeListener(new NeueMeHomePageChangeListener(this));
        this.tabPagerAdapter = new TabPagerAdapter(this, getChildFragmentManager(), new NeueMeRecentsClickListener(this), new NeueMePeopleClickListener(this));
        this.viewPager.setAdapter(this.tabPagerAdapter);
        // The saved flag is true when more than one tab had been loaded; then all tabs are created
        // at once, otherwise the offscreen limit is set to 0, which ViewPager raises to its
        // minimum of 1.
        if (bundle == null || !bundle.getBoolean("ensure_all_tab", false)) {
            this.viewPager.setOffscreenPageLimit(0);
        } else {
            this.tabPagerAdapter.ensureAllTabs();
        }
        // Must follow the adapter setup, because setupTabs ends in selectTab, which uses
        // tabPagerAdapter and viewPager.
        setupTabs(getTabBar());
        tracer.stop();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            maybeResetSearch();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ChatAvailabilityDefaults.getInstance(getInjector()).applyDefaults();
        this.chatAvailabilityModule.refresh();
        this.bannerController.resume();
        if (isVisible()) {
            maybeResetSearch();
        }
        // Preloading is deferred until the app is loaded and the UI is idle, and then runs on the
        // UI thread.
        this.taskScheduler.schedule("MessengerHomeFragment Preload", new NeueMePreloadTask(this), AppLoadState.APPLICATION_LOADED_UI_IDLE, ThreadType.UI);
        // Makes the same call that selectTab makes whenever recents is chosen; getCurrentTab is -1
        // if the pager does not exist yet.
        if (getCurrentTab() == 0) {
            this.notificationManager.clearNotifications(0);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.bannerController.pause();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Cleared first so a search item from an earlier menu is not used by expandSearchItem or
        // onSaveInstanceState; only the people branch sets it again.
        this.searchItem = null;
        if (getCurrentTab() == 1) {
            menuInflater.inflate(R.menu.messenger_people_menu, menu);
            // The search item is wired only when the menu is the support library MenuBuilder; for
            // any other menu type the item is removed and an error is reported.
            if (menu instanceof android.support.v7.view.menu.MenuBuilder) {
                setupSearchItem(menu.findItem(R.id.action_search));
            } else {
                menu.removeItem(R.id.action_search);
                this.errorReporter.report("T3096108", "Received onCreateOptionsMenu with wrong menu type: " + menu.getClass().getName());
            }
        } else if (getCurrentTab() != -1) {
            menuInflater.inflate(R.menu.messenger_base_menu, menu);
            // The thread list experiment may name the broadcast entry; the fixed label stays otherwise.
            ThreadListExperimentConfig experiment = (ThreadListExperimentConfig) ThreadListExperimentProvider.getInstance(getInjector())
                    .getExperimentConfig(getInjector().getInstance(QuickExperimentController.class).getInfo(ThreadListExperimentProvider.class));
            if (experiment.broadcast != null) {
                menu.findItem(R.id.action_broadcast).setTitle(experiment.broadcast);
            }
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Records whether one of the four known items matched; only those clicks are logged, and
        // any other item goes to the superclass.
        Boolean handled;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_compose) {
            // Logs the move from the current tab's name to the create-thread activity name, with
            // "compose_button" as the click point.
            this.navigationLogger.get().logNavigation(TabPagerAdapter.getTabName(getCurrentTab()), AnalyticsTag.CREATE_THREAD_ACTIVITY_NAME.toString(), null, "compose_button");
            Intent intent = new Intent(getContext(), CreateThreadActivity.class);
            intent.putExtra("trigger", "neue_compose_actionbar");
            this.activityLauncher.startActivity(intent, getContext());
            // getActivity is null once the fragment is detached, so the transition is set only
            // while it is added.
            if (isAdded()) {
                getActivity().overridePendingTransition(R.anim.orca_enter_from_bottom, R.anim.orca_fading_exit);
            }
            handled = Boolean.valueOf(true);
        } else if (itemId == R.id.action_broadcast) {
            this.activityLauncher.startActivity(new Intent(getContext(), BroadcastActivity.class), getContext());
            handled = Boolean.valueOf(true);
        } else if (itemId == R.id.action_add_contact) {
            AddContactDialogFragment.newInstance(getCurrentTabName()).show(getFragmentManager(), "add_contact_dialog_tag");
            handled = Boolean.valueOf(true);
        } else if (itemId == R.id.preferences) {
            // Settings is a tab here, so this switches the pager rather than starting an activity.
            selectTab(2);
            handled = Boolean.valueOf(true);
        } else {
            handled = Boolean.valueOf(false);
        }
        if (handled.booleanValue()) {
            this.menuItemLogger.logMenuItemClick(menuItem, TabPagerAdapter.getTabName(getCurrentTab()));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns false when there is no search item, that is off the people tab or after
     * setupSearchItem failed.
     */
    public final boolean expandSearchItem() {
        if (this.searchItem == null) {
            return false;
        }
        MenuItemCompat.expandActionView(this.searchItem);
        return true;
    }

    /**
     * Back goes to the action bar helper first; then, away from recents, it returns to tab 0 and
     * marks the move as BACK so the logged click point is "back". Returns false only on the
     * recents tab, leaving back handling to the caller.
     */
    public final boolean onBackPressed() {
        if (this.actionBarHelper.onBackPressed()) {
            return true;
        }
        if (this.viewPager.getCurrentItem() == 0) {
            return false;
        }
        selectTab(0);
        this.scrollAction = ScrollAction.BACK;
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected_tab", this.viewPager.getCurrentItem());
        // A pending reset wins: the query is saved only when no reset is pending and the search
        // view is expanded.
        if (this.resetSearch) {
            bundle.putBoolean("reset_search", true);
        } else if (this.searchItem != null && MenuItemCompat.isActionViewExpanded(this.searchItem)) {
            bundle.putCharSequence("search_request", ((SearchView) MenuItemCompat.getActionView(this.searchItem)).getQuery());
        }
        // For example, a loaded count of 3 saves true, and onActivityCreated then calls
        // ensureAllTabs instead of limiting offscreen pages.
        bundle.putBoolean("ensure_all_tab", this.tabPagerAdapter.getLoadedTabCount() > 1);
    }

    public final String getCurrentTabName() {
        return TabPagerAdapter.getTabName(getCurrentTab());
    }

    /**
     * -1 before onCreateView has set the pager; callers pass it on to getTabName as is.
     */
    private int getCurrentTab() {
        return this.viewPager != null ? this.viewPager.getCurrentItem() : -1;
    }

    private void openThread(ThreadViewSpec threadViewSpec, String trigger) {
        if (this.threadSelectionListener != null) {
            this.threadSelectionListener.onThreadSelected(threadViewSpec, trigger);
            return;
        }
        Intent intent = new Intent(getContext(), ThreadViewActivity.class);
        intent.putExtra("thread_view_spec", threadViewSpec);
        intent.putExtra("trigger", trigger);
        this.activityLauncher.startActivity(intent, getContext());
        if (isAdded()) {
            getActivity().overridePendingTransition(R.anim.orca_enter_from_right, R.anim.orca_fading_exit);
        }
    }

    /**
     * One listener serves all three tabs. If the fragment is no longer added, the two tabs just
     * added are removed and the bar is left empty, yet selectTab still runs.
     */
    private void setupTabs(ActionBar actionBar) {
        NeueMePagerAdapter tabListener = new NeueMePagerAdapter(this, actionBar, this.viewPager);
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.orca_recents_icon).setTabListener(tabListener).setContentDescription(getString(R.string.recents_tab_description)));
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.orca_people_icon).setTabListener(tabListener).setContentDescription(getString(R.string.people_tab_description)));
        if (isAdded()) {
            actionBar.addTab(actionBar.newTab().setIcon(R.drawable.orca_me_icon).setTabListener(tabListener).setContentDescription(getString(R.string.settings_tab_description)));
        } else {
            actionBar.removeAllTabs();
        }
        // Selects the restored tab, or recents on a fresh start.
        selectTab(this.selectedTab);
    }

    final ActionBar getTabBar() {
        return this.actionBarHelper.getActionBar();
    }

    /**
     * On either failure the field ends up null, so expandSearchItem returns false and
     * onSaveInstanceState skips the query.
     */
    private void setupSearchItem(MenuItem menuItem) {
        this.searchItem = menuItem;
        if (this.searchItem == null) {
            this.errorReporter.report("T3096108", "Failed to find search menu item");
            return;
        }
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(this.searchItem);
        if (searchView == null) {
            this.errorReporter.report("T3096108", "Couldn't find action view from search item: " + this.searchItem.getClass().getName());
            this.searchItem = null;
            return;
        }
        MenuItemCompat.setOnActionExpandListener(this.searchItem, new NeueMeSearchActionListener(this));
        searchView.setOnSearchClickListener(new NeueMeSearchFocusListener(this));
        searchView.setOnQueryTextListener(new NeueMeSearchQueryListener(this));
    }

    /**
     * Choosing recents clears notifications; any other tab first calls ensureAllTabs on the
     * adapter, then the pager moves.
     */
    private void selectTab(int tab) {
        if (tab == 0) {
            this.notificationManager.clearNotifications(0);
        } else {
            this.tabPagerAdapter.ensureAllTabs();
        }
        this.viewPager.setCurrentItem(tab);
    }

    // Logs a tab change once the pager settles after a scroll.
    private void handleScrollStateChanged(int newState) {
        int currentTab = getCurrentTab();
        // For example, a swipe from recents to people gives DRAGGING (scrollAction DRAG),
        // SETTLING, then IDLE with current tab 1 and lastTab 0, so "swipe" is logged from tab 0's
        // name to tab 1's. A tab tap gives SETTLING then IDLE with NO_ACTION and is logged as
        // "click".
        if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING && newState == ViewPager.SCROLL_STATE_IDLE && this.lastTab != currentTab) {
            String fromTab = TabPagerAdapter.getTabName(this.lastTab);
            String toTab = TabPagerAdapter.getTabName(currentTab);
            // The people tab's extra value is attached only when the change leaves or enters tab 1
            // and that tab's fragment exists.
            String extra = (this.homeTabFragment == null || !(this.lastTab == 1 || currentTab == 1)) ? null : this.homeTabFragment.getNavigationExtra();
            String clickPoint;
            switch (this.scrollAction) {
                case DRAG:
                    clickPoint = "swipe";
                    break;
                case BACK:
                    clickPoint = "back";
                    break;
                default:
                    clickPoint = "click";
                    break;
            }
            this.navigationLogger.get().logNavigation(fromTab, toTab, extra, clickPoint);
        }
        // Bookkeeping runs after the log check, so the check sees the previous state and tab.
        switch (newState) {
            case ViewPager.SCROLL_STATE_IDLE:
                this.lastTab = currentTab;
                this.scrollAction = ScrollAction.NO_ACTION;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                this.scrollAction = ScrollAction.DRAG;
                break;
        }
        this.scrollState = newState;
    }

    /**
     * Consumes the reset flag: collapses search if it is expanded, and clears the flag even when
     * no search item exists.
     */
    private void maybeResetSearch() {
        if (this.resetSearch) {
            if (this.searchItem != null && MenuItemCompat.isActionViewExpanded(this.searchItem)) {
                MenuItemCompat.collapseActionView(this.searchItem);
            }
            this.resetSearch = false;
        }
    }

    /**
     * Clears the people tab's query and the stored text, and puts the action bar back into tab
     * navigation.
     */
    final void clearSearchQuery() {
        if (this.homeTabFragment != null) {
            this.homeTabFragment.clearSearchQuery();
        }
        this.searchQuery = null;
        ActionBarHelper.setNavigationMode(getTabBar(), ActionBar.NAVIGATION_MODE_TABS);
    }

    public final boolean maybeScrollThreadListToTop() {
        // True only on recents with a thread list present whose scroll call returns true; the
        // short circuit skips that call on other tabs.
        return this.viewPager.getCurrentItem() == 0 && this.threadListFragment != null && this.threadListFragment.maybeScrollToTop();
    }
}
