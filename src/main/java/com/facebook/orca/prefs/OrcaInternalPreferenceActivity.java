/*
 * Builds an internal settings screen out of Android preferences, grouped into titled categories
 * for build info, logging, performance, profiling, server tiers and sandboxes, caches, contacts
 * upload, calls, zero rating, chat heads and miscellaneous tools. injectDependencies decides
 * whether an action bar is supported and registers a menu listener if so. onActivityCreate then
 * fetches the collaborators from the injector, installs the layout and title bar, and calls
 * buildPreferenceScreen, which adds each category and its entries in a fixed order. Most entries
 * are check boxes, lists or text fields bound to preference keys; the rest are buttons whose click
 * listeners receive this activity, and the static accessors expose its private services. Injected
 * sets of contributors and modules add further entries, and the zero-rating toggle created during
 * the build listens only while the window is attached.
 */
package com.facebook.orca.prefs;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.facebook.R;
import com.facebook.abtest.qe.settings.QuickExperimentSettingsActivity;
import com.facebook.quickpromotion.debug.QuickPromotionSettingsActivity;
import com.facebook.analytics.tagging.AnalyticsActivity;
import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.auth.broadcast.AuthBroadcaster;
import com.facebook.base.activity.FbPreferenceActivity;
import com.facebook.common.diagnostics.IsDebugLogsEnabled;
import com.facebook.common.diagnostics.NetLogPrefKeys;
import com.facebook.common.executors.BackgroundExecutor;
import com.facebook.config.application.AppVersionInfo;
import com.facebook.config.application.DefaultAppVersionInfo;
import com.facebook.contacts.upload.ContactsUploadManager;
import com.facebook.contacts.upload.ContactsUploadPrefKeys;
import com.facebook.database.helper.DatabaseHelper;
import com.facebook.debug.fps.FrameRatePreference;
import com.facebook.debug.log.DebugLogPrefKeys;
import com.facebook.debug.log.LogLevelPreference;
import com.facebook.debug.perf.PerfLoggingPreference;
import com.facebook.http.prefs.HttpDebugPreference;
import com.facebook.http.prefs.HttpOverridePreference;
import com.facebook.http.prefs.HttpPrefKeys;
import com.facebook.inject.FbInjector;
import com.facebook.menu.HostBase;
import com.facebook.menu.MenuActivityListener;
import com.facebook.multiprocess.experiments.MultiprocessPreferenceCategory;
import com.facebook.orca.chatheads.annotations.IsChatHeadsPermitted;
import com.facebook.orca.chatheads.prefs.ChatHeadsPrefKeys;
import com.facebook.orca.chatheads.service.ChatHeadsManager;
import com.facebook.orca.data.OrcaDataManager;
import com.facebook.orca.fbwebrtc.WebrtcManager;
import com.facebook.orca.fbwebrtc.WebrtcPrefKeys;
import com.facebook.orca.protocol.fetchalerts.FetchAlertSettingsActivity;
import com.facebook.prefs.caches.CachePreferencesContributor;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.push.mqtt.prefs.MqttPrefKeys;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.user.model.User;
import com.facebook.widget.prefs.OrcaCheckBoxPreference;
import com.facebook.widget.prefs.OrcaEditTextPreference;
import com.facebook.widget.prefs.OrcaListPreference;
import com.facebook.widget.titlebar.ActionBarSupport;
import com.facebook.widget.titlebar.FbTitleBar;
import com.facebook.widget.titlebar.FbTitleBarUtil;
import com.facebook.zero.prefs.ZeroRatingRulesPreference;
import com.facebook.zero.prefs.ZeroRatingStatusPreference;
import com.facebook.zero.prefs.ZeroRatingTogglePreference;
import com.facebook.zero.prefs.ZeroRatingTokenPreference;

import java.util.Iterator;
import java.util.Set;

import javax.inject.Provider;

/**
 * Reports a fixed analytics tag. Every field below is filled in onActivityCreate, except
 * hasTitleBar, which injectDependencies sets.
 */
public class OrcaInternalPreferenceActivity extends FbPreferenceActivity implements AnalyticsActivity
{
    private ImageMediaCache imageCache;
    private OrcaDataManager orcaManager;
    private ChatHeadsManager chatHeadsManager;
    private ContactsUploadManager contactUploadManager;
    private BackgroundExecutor executorService;
    /**
     * Evaluated once, when buildPreferenceScreen runs, to decide whether the chat heads category
     * exists at all; a later change in the provided value does not alter a screen that is already
     * built.
     */
    private Provider<Boolean> chatHeadsPermittedProvider;
    private AudioManager audioManager;
    private WebrtcManager rtcCallManager;
    private FbSharedPreferences sharedPreferences;
    /**
     * Read once, during the build, to supply the default of the debug-log check box.
     */
    private Provider<Boolean> debugLogsEnabledProvider;
    private AuthBroadcaster authBroadcaster;
    private DatabaseHelper databaseHelper;
    /**
     * Injected set of modules, possibly empty, each of which appends its own preferences at the
     * end of the screen in applyModulePreferences; the set's iteration order decides their order
     * on screen.
     */
    private Set<InternalPreferenceModule> preferenceModules;
    /**
     * Injected contributors that each add entries to the caches category after the four built-in
     * cache entries; an empty set leaves only those four.
     */
    private Set<CachePreferencesContributor> categoryHandlers;
    private AppVersionInfo appConfig;
    /**
     * Read when the switch-accounts entry is built; that user's name goes into the entry's
     * summary.
     */
    private Provider<User> loggedInUserProvider;
    /**
     * Created in buildPreferenceScreen and kept so the window attach and detach callbacks can
     * start and stop its listening; it stays null until the screen has been built.
     */
    private ZeroRatingTogglePreference zeroRatingToggle;
    /**
     * True when the injected ActionBarSupport reports support. It decides whether the menu
     * listener is registered and whether the framework's onContentChanged is called directly, and
     * when it is false the custom FbTitleBar from the layout is set up instead.
     */
    private boolean hasTitleBar;
    
    /**
     * These static accessors let other code in the package that holds the activity instance read
     * its private fields. Each returns the field as it stands, which is null before
     * onActivityCreate has assigned it.
     */
    static ImageMediaCache getImageCache(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.imageCache;
    }
    
    /**
     * Lets code outside the class run the private applyAudioMode and returns its result unchanged.
     */
    static boolean applyCallAudioMode(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity, final OrcaListPreference listPreference, final boolean speakerphoneOn) {
        return orcaInternalPreferenceActivity.applyAudioMode(listPreference, speakerphoneOn);
    }
    
    static BackgroundExecutor getBackgroundExecutor(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.executorService;
    }
    
    static DatabaseHelper getDatabaseHelper(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.databaseHelper;
    }
    
    static AuthBroadcaster getAuthBroadcaster(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.authBroadcaster;
    }
    
    static FbSharedPreferences getFbSharedPreferences(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.sharedPreferences;
    }
    
    static OrcaDataManager getDataManager(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.orcaManager;
    }
    
    /**
     * Returns the contributor set as a raw Set, so callers get no element type and must cast each
     * element themselves.
     */
    static Set getCachePreferencesContributors(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.categoryHandlers;
    }
    
    static ChatHeadsManager getChatHeadsManager(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.chatHeadsManager;
    }
    
    static ContactsUploadManager getContactsUploadManager(final OrcaInternalPreferenceActivity orcaInternalPreferenceActivity) {
        return orcaInternalPreferenceActivity.contactUploadManager;
    }
    
    /**
     * Fixed tag under which analytics attribute this screen.
     */
    @Override
    public final AnalyticsTag getAnalyticsTag() {
        return AnalyticsTag.ORCA_INTERNAL_PREFERENCE_ACTIVITY_NAME;
    }
    
    /**
     * onActivityCreate reads hasTitleBar, so this method must already have set it by then. When an
     * action bar is supported, a MenuActivityListener with a fresh HostBase as its menu host is
     * added to the activity's listeners. Without support nothing is registered here, and the title
     * bar is handled later in onActivityCreate.
     */
    @Override
    protected final void injectDependencies() {
        final FbInjector injector = this.getInjector();
        this.hasTitleBar = injector.getInstance(ActionBarSupport.class).isSupported();
        if (this.hasTitleBar) {
            final MenuActivityListener menuListener = MenuActivityListener.getInstance(injector);
            menuListener.setMenuHost(new HostBase());
            this.addActivityListener(menuListener);
        }
    }
    
    @Override
    protected final void onActivityCreate(final Bundle bundle) {
        super.onActivityCreate(bundle);
        // setContentView triggers this class's onContentChanged override, which forwards to the
        // framework only when the layout contains the android.R.id.list view.
        this.setContentView(R.layout.orca_preferences);
        // With an action bar, the framework's onContentChanged is also called directly, bypassing
        // the list check in this class's override.
        if (this.hasTitleBar) {
            super.onContentChanged();
        }
        // All collaborators are assigned before the screen is built at the end of this method,
        // because buildPreferenceScreen, applyAudioMode and the static accessors read these
        // fields.
        final FbInjector injector = this.getInjector();
        this.imageCache = injector.getInstance(ImageMediaCache.class);
        this.orcaManager = injector.getInstance(OrcaDataManager.class);
        this.contactUploadManager = injector.getInstance(ContactsUploadManager.class);
        this.executorService = BackgroundExecutor.getInstance(injector);
        this.chatHeadsPermittedProvider = injector.getProvider(Boolean.class, IsChatHeadsPermitted.class);
        this.audioManager = injector.getInstance(AudioManager.class);
        this.rtcCallManager = injector.getInstance(WebrtcManager.class);
        this.chatHeadsManager = ChatHeadsManager.getInstance(injector);
        this.sharedPreferences = injector.getInstance(FbSharedPreferences.class);
        this.debugLogsEnabledProvider = injector.getProvider(Boolean.class, IsDebugLogsEnabled.class);
        this.authBroadcaster = AuthBroadcaster.getInstance(injector);
        this.databaseHelper = DatabaseHelper.getInstance(injector);
        // Sets of modules and contributors, either of which may be empty, used to extend the
        // screen during the build.
        this.preferenceModules = injector.getSet(InternalPreferenceModule.class);
        this.categoryHandlers = injector.getSet(CachePreferencesContributor.class);
        this.appConfig = DefaultAppVersionInfo.getInstance(injector);
        this.loggedInUserProvider = injector.getProvider(User.class, LoggedInUser.class);
        // Without action bar support, the layout's own title bar is set up and given the internal
        // category title.
        if (!this.hasTitleBar) {
            FbTitleBarUtil.setUpTitleBar(this);
            ((FbTitleBar)this.getView(R.id.titlebar)).setTitle(R.string.internal_pref_category_title);
        }
        // A fresh, empty root screen is created and attached to the activity before it is filled.
        // The modules later read getPreferenceManager from it, so it must come from this
        // activity's manager.
        final PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this);
        this.setPreferenceScreen(screen);
        this.buildPreferenceScreen(screen);
    }
    
    /**
     * Depends on zeroRatingToggle having been created during onActivityCreate; the activity is
     * created before its window attaches, so the field is set by the time this runs.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.zeroRatingToggle.startListening();
    }
    
    /**
     * Pairs with onAttachedToWindow, so the toggle listens only while the window is attached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.zeroRatingToggle.stopListening();
    }
    
    /**
     * ListActivity, which PreferenceActivity extends, throws from onContentChanged when the
     * android.R.id.list view is missing. Checking first lets a layout without that list skip the
     * framework step instead of failing.
     */
    @Override
    public void onContentChanged() {
        if (this.findViewById(android.R.id.list) != null) {
            super.onContentChanged();
        }
    }
    
    /**
     * The order of calls here is the order on screen. Each category is added to the root screen
     * before any entry is added to it, so the category already has the screen's preference manager
     * when its children attach; adding children to a detached category would leave them without
     * one.
     */
    private void buildPreferenceScreen(final PreferenceScreen preferenceScreen) {
        // The debug info entry goes directly on the root screen, above every category.
        this.addDebugPreference(preferenceScreen);
        final PreferenceCategory preferenceCategory = new PreferenceCategory(this);
        preferenceCategory.setTitle(R.string.internal_pref_category_build_info);
        preferenceScreen.addPreference(preferenceCategory);
        this.addVersionPreference(preferenceCategory);
        final PreferenceCategory preferenceCategory2 = new PreferenceCategory(this);
        preferenceCategory2.setTitle(R.string.internal_pref_category_logging);
        preferenceScreen.addPreference(preferenceCategory2);
        // Log level comes first in the logging category, followed by the debug-log and network-log
        // toggles.
        preferenceCategory2.addPreference(new LogLevelPreference(this));
        this.addDebugLogPreference(preferenceCategory2);
        this.addNetLogPreference(preferenceCategory2);
        final PreferenceCategory preferenceCategory3 = new PreferenceCategory(this);
        preferenceCategory3.setTitle(R.string.internal_pref_category_performance);
        preferenceScreen.addPreference(preferenceCategory3);
        preferenceCategory3.addPreference(new FrameRatePreference(this));
        preferenceCategory3.addPreference(new PerfLoggingPreference(this));
        final PreferenceCategory preferenceCategory4 = new PreferenceCategory(this);
        preferenceCategory4.setTitle(R.string.internal_pref_category_profiling);
        preferenceScreen.addPreference(preferenceCategory4);
        // Added in PHP, Teak, Wirehog order, which differs from the order the three methods are
        // declared in below.
        this.addPhpProfilingPreference(preferenceCategory4);
        this.addTeakProfilingPreference(preferenceCategory4);
        this.addWirehogProfilingPreference(preferenceCategory4);
        final PreferenceCategory preferenceCategory5 = new PreferenceCategory(this);
        preferenceCategory5.setTitle(R.string.internal_pref_category_sandbox);
        preferenceScreen.addPreference(preferenceCategory5);
        this.addWebServerTierPreference(preferenceCategory5);
        this.addWebSandboxPreference(preferenceCategory5);
        this.addMqttServerTierPreference(preferenceCategory5);
        this.addMqttSandboxPreference(preferenceCategory5);
        // The HTTP debug and override entries follow the web and MQTT tier and sandbox entries in
        // the same category.
        preferenceCategory5.addPreference(new HttpDebugPreference(this));
        preferenceCategory5.addPreference(new HttpOverridePreference(this));
        final PreferenceCategory preferenceCategory6 = new PreferenceCategory(this);
        preferenceCategory6.setTitle(R.string.internal_pref_category_caches);
        preferenceScreen.addPreference(preferenceCategory6);
        this.addClearImageCachePreference(preferenceCategory6);
        this.addClearStickersCachePreference(preferenceCategory6);
        this.addClearThreadCachePreference(preferenceCategory6);
        this.addResetNuxPreference(preferenceCategory6);
        // Each injected contributor is handed the caches category itself and adds its entries
        // after the four built-in ones.
        final Iterator<CachePreferencesContributor> iterator = this.categoryHandlers.iterator();
        while (iterator.hasNext()) {
            iterator.next().addPreferences(preferenceCategory6);
        }
        final PreferenceCategory preferenceCategory7 = new PreferenceCategory(this);
        preferenceCategory7.setTitle(R.string.internal_pref_category_rolodex);
        preferenceScreen.addPreference(preferenceCategory7);
        // Continuous import toggle, batch-size list and the upload button, in that order.
        this.addContinuousImportPreference(preferenceCategory7);
        this.addUploadContactsBatchSizePreference(preferenceCategory7);
        this.addUploadContactsPreference(preferenceCategory7);
        final PreferenceCategory preferenceCategory8 = new PreferenceCategory(this);
        preferenceCategory8.setTitle(R.string.internal_pref_category_voip);
        preferenceScreen.addPreference(preferenceCategory8);
        // Call settings: two audio mode lists, the volume stream list, four toggles and two text
        // fields, interleaved in the order listed here.
        this.addVoipAudioModePreference(preferenceCategory8);
        this.addVoipSpeakerAudioModePreference(preferenceCategory8);
        this.addVoipVolumeStreamPreference(preferenceCategory8);
        this.addVoipUserAcceptancePreference(preferenceCategory8);
        this.addVoipRecordMicPreference(preferenceCategory8);
        this.addVoipRecordPlayoutPreference(preferenceCategory8);
        this.addVoipRecordDirectoryPreference(preferenceCategory8);
        this.addVoipPlaySamplePreference(preferenceCategory8);
        this.addVoipSampleFilePreference(preferenceCategory8);
        final PreferenceCategory preferenceCategory9 = new PreferenceCategory(this);
        preferenceCategory9.setTitle(R.string.internal_pref_category_zero_rating);
        preferenceScreen.addPreference(preferenceCategory9);
        preferenceCategory9.addPreference(new ZeroRatingStatusPreference(this));
        // Kept in a field so that onAttachedToWindow and onDetachedFromWindow can drive its
        // listening.
        this.zeroRatingToggle = new ZeroRatingTogglePreference(this);
        preferenceCategory9.addPreference(this.zeroRatingToggle);
        preferenceCategory9.addPreference(new ZeroRatingTokenPreference(this));
        preferenceCategory9.addPreference(new ZeroRatingRulesPreference(this));
        // The chat heads category and both of its toggles exist only when the provider returns
        // true at build time; otherwise the misc category follows zero rating directly.
        if (this.chatHeadsPermittedProvider.get()) {
            final PreferenceCategory preferenceCategory10 = new PreferenceCategory(this);
            preferenceCategory10.setTitle(R.string.internal_pref_category_chat_heads);
            preferenceScreen.addPreference(preferenceCategory10);
            this.addChatHeadsTranslucentPreference(preferenceCategory10);
            this.addChatHeadsContactCardPreference(preferenceCategory10);
        }
        final PreferenceCategory preferenceCategory11 = new PreferenceCategory(this);
        preferenceCategory11.setTitle(R.string.internal_pref_category_misc);
        preferenceScreen.addPreference(preferenceCategory11);
        this.addForceFb4aLookPreference(preferenceCategory11);
        this.addQuickExperimentsPreference(preferenceCategory11);
        this.addQuickPromotionsPreference(preferenceCategory11);
        this.addFetchAlertsPreference(preferenceCategory11);
        this.addSwitchAccountsPreference(preferenceCategory11);
        // The multiprocess category is added by a static helper straight onto the root screen,
        // after the misc category.
        MultiprocessPreferenceCategory.addTo(this, this.getPreferenceManager(), preferenceScreen);
        // Modules run last, so everything they add follows all the built-in categories and the
        // multiprocess category.
        this.applyModulePreferences(preferenceScreen);
    }
    
    private void addVersionPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.internal_pref_version);
        // The summary string is formatted with two arguments, the app's version name and a fixed
        // integer.
        preference.setSummary(this.getString(R.string.preference_version_description, new Object[] { this.appConfig.getVersionName(), 663360 }));
        preferenceGroup.addPreference(preference);
    }
    
    private void addDebugPreference(final PreferenceGroup preferenceGroup) {
        preferenceGroup.addPreference(new DebugInfoPreference(this));
    }
    
    private void addDebugLogPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(DebugLogPrefKeys.LOGS_ENABLED);
        togglePreference.setTitle(R.string.debug_log_enable);
        togglePreference.setSummary(R.string.debug_log_description);
        // Unlike the other check boxes, whose defaults are the literal false, this default comes
        // from the debug-logs provider, read once when the entry is built.
        togglePreference.setDefaultValue(this.debugLogsEnabledProvider.get());
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addNetLogPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(NetLogPrefKeys.NET_LOG_ACCESS);
        togglePreference.setTitle(R.string.debug_net_log_access);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    /**
     * The three profiling toggles share one pattern: a check box bound to an HttpPrefKeys key,
     * with a title, a summary and a default of false.
     */
    private void addPhpProfilingPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(HttpPrefKeys.PHP_PROFILING);
        togglePreference.setTitle(R.string.debug_php_profiling);
        togglePreference.setSummary(R.string.debug_php_profiling_description);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addWirehogProfilingPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(HttpPrefKeys.WIREHOG_PROFILING);
        togglePreference.setTitle(R.string.debug_wirehog_profiling);
        togglePreference.setSummary(R.string.debug_wirehog_profiling_description);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addTeakProfilingPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(HttpPrefKeys.TEAK_PROFILING);
        togglePreference.setTitle(R.string.debug_teak_profiling);
        togglePreference.setSummary(R.string.debug_teak_profiling_description);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addForceFb4aLookPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        // The key comes from MessengerPrefKeys, which this file uses without an import, so it
        // resolves within this package.
        togglePreference.setPrefKey(MessengerPrefKeys.FORCE_FB4A_LOOK_AND_FEEL);
        togglePreference.setTitle(R.string.debug_force_fb4a_look_and_feel);
        togglePreference.setSummary(R.string.debug_force_fb4a_look_and_feel_description);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    /**
     * List preferences bind with setKey and the key's string form, while the check boxes and text
     * fields take the key object through setPrefKey. The value stored is the entry value that was
     * picked, and "default" is used when nothing has been picked.
     */
    private void addWebServerTierPreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(HttpPrefKeys.WEB_SERVER_TIER.getKey());
        listPreference.setTitle(R.string.debug_web_server_tier_title);
        listPreference.setSummary(R.string.debug_web_server_tier_description);
        listPreference.setDefaultValue("default");
        // Entries are the labels shown and entry values are the strings stored; the two arrays are
        // paired by index.
        listPreference.setEntries(R.array.web_server_tiers);
        listPreference.setEntryValues(R.array.web_server_tiers_values);
        preferenceGroup.addPreference(listPreference);
    }
    
    private void addWebSandboxPreference(final PreferenceGroup preferenceGroup) {
        final OrcaEditTextPreference textPreference = new OrcaEditTextPreference(this);
        textPreference.setPrefKey(HttpPrefKeys.WEB_SANDBOX);
        textPreference.setTitle(R.string.debug_web_sandbox_title);
        textPreference.setDefaultSummary(this.getString(R.string.debug_web_sandbox_description));
        textPreference.setDialogTitle(R.string.debug_web_sandbox_title);
        // The edit field is restricted to a single line of plain text, so a sandbox name cannot
        // contain line breaks.
        textPreference.getEditText().setHint(R.string.debug_web_sandbox_hint);
        textPreference.getEditText().setSingleLine(true);
        textPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        preferenceGroup.addPreference(textPreference);
    }
    
    /**
     * Same shape as the web tier list, bound to the MQTT tier key with its own label and value
     * arrays.
     */
    private void addMqttServerTierPreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(MqttPrefKeys.SERVER_TIER.getKey());
        listPreference.setTitle(R.string.debug_mqtt_server_tier_title);
        listPreference.setSummary(R.string.debug_mqtt_server_tier_description);
        listPreference.setDefaultValue("default");
        listPreference.setEntries(R.array.mqtt_server_tiers);
        listPreference.setEntryValues(R.array.mqtt_server_tiers_values);
        preferenceGroup.addPreference(listPreference);
    }
    
    /**
     * Same shape as the web sandbox field, bound to the MQTT sandbox key with its own strings.
     */
    private void addMqttSandboxPreference(final PreferenceGroup preferenceGroup) {
        final OrcaEditTextPreference textPreference = new OrcaEditTextPreference(this);
        textPreference.setPrefKey(MqttPrefKeys.SANDBOX);
        textPreference.setTitle(R.string.debug_mqtt_sandbox_title);
        textPreference.setDefaultSummary(this.getString(R.string.debug_mqtt_sandbox_description));
        textPreference.setDialogTitle(R.string.debug_mqtt_sandbox_title);
        textPreference.getEditText().setHint(R.string.debug_mqtt_sandbox_hint);
        textPreference.getEditText().setSingleLine(true);
        textPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        preferenceGroup.addPreference(textPreference);
    }
    
    private void addClearImageCachePreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.preference_clear_image_cache_title);
        preference.setSummary(R.string.preference_clear_image_cache_description);
        // A plain button with no stored value. The listener is given this activity, so anything it
        // needs from the activity has to come through the static accessors above.
        preference.setOnPreferenceClickListener(new ClearImageCacheClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    private void addClearStickersCachePreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.preference_clear_stickers_cache_title);
        preference.setSummary(R.string.preference_clear_stickers_cache_description);
        preference.setOnPreferenceClickListener(new ClearStickersCacheClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    private void addClearThreadCachePreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.preference_clear_thread_cache_title);
        preference.setSummary(R.string.preference_clear_thread_cache_description);
        preference.setOnPreferenceClickListener(new ClearThreadCacheClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    /**
     * Has a title but no summary; a tap is handled entirely by ResetNuxClickListener.
     */
    private void addResetNuxPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.preference_reset_nux_title);
        preference.setOnPreferenceClickListener(new ResetNuxClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    /**
     * Stores one of the strings in upload_contacts_batch_size_values, with "-1" as the default
     * when none has been chosen.
     */
    private void addUploadContactsBatchSizePreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(ContactsUploadPrefKeys.BATCH_SIZE.getKey());
        listPreference.setTitle(R.string.debug_upload_contacts_batch_size_title);
        listPreference.setSummary(R.string.debug_upload_contacts_batch_size_description);
        listPreference.setDefaultValue("-1");
        listPreference.setEntries(R.array.upload_contacts_batch_sizes);
        listPreference.setEntryValues(R.array.upload_contacts_batch_size_values);
        preferenceGroup.addPreference(listPreference);
    }
    
    private void addContinuousImportPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(ContactsUploadPrefKeys.CONTINUOUS_IMPORT);
        togglePreference.setTitle(R.string.debug_upload_contacts_continuous_import_title);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    /**
     * A button that hands the tap to UploadContactsClickListener, constructed with this activity.
     */
    private void addUploadContactsPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.debug_upload_contacts_title);
        preference.setSummary(R.string.debug_upload_contacts_description);
        preference.setOnPreferenceClickListener(new UploadContactsClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    // Applies the selected audio mode during a call when the speakerphone state matches.
    private boolean applyAudioMode(final OrcaListPreference listPreference, final boolean speakerphoneOn) {
        // Applies only while the call manager reports a non-zero call status and the requested
        // flag equals the device's current speakerphone state. For example, during a call with the
        // speakerphone off, a call with speakerphoneOn false and the list at "-1" parses to -1,
        // skips setMode and still returns true. With "2" instead, setMode(2) runs.
        boolean applied = false;
        if (this.rtcCallManager.getCallStatus() != 0 && speakerphoneOn == this.audioManager.isSpeakerphoneOn()) {
            // The list value is a string and must parse as an int; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            final int mode = Integer.valueOf(listPreference.getValue());
            // Zero and negative values, including the "-1" default, leave the current audio mode
            // unchanged.
            if (mode > 0) {
                this.audioManager.setMode(mode);
            }
            // True means the call and speakerphone conditions held, whether or not setMode ran;
            // false means either no call status or a speakerphone mismatch.
            applied = true;
        }
        return applied;
    }
    
    /**
     * The normal and speaker audio mode lists share the voip_audio_modes arrays and the "-1"
     * default. Each gets its own click listener constructed with this activity, and
     * applyAudioMode's speakerphone flag is what separates their effects.
     */
    private void addVoipAudioModePreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(VoipPrefKeys.AUDIO_MODE.getKey());
        listPreference.setTitle(R.string.debug_voip_audio_mode_title);
        listPreference.setSummary(R.string.debug_voip_audio_mode_description);
        listPreference.setDefaultValue("-1");
        listPreference.setEntries(R.array.voip_audio_modes);
        listPreference.setEntryValues(R.array.voip_audio_modes_values);
        listPreference.setOnPreferenceClickListener(new VoipAudioModeClickListener(this));
        preferenceGroup.addPreference(listPreference);
    }
    
    private void addVoipSpeakerAudioModePreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(VoipPrefKeys.SPEAKER_AUDIO_MODE.getKey());
        listPreference.setTitle(R.string.debug_voip_speaker_audio_mode_title);
        listPreference.setSummary(R.string.debug_voip_speaker_audio_mode_description);
        listPreference.setDefaultValue("-1");
        listPreference.setEntries(R.array.voip_audio_modes);
        listPreference.setEntryValues(R.array.voip_audio_modes_values);
        listPreference.setOnPreferenceClickListener(new VoipSpeakerAudioModeClickListener(this));
        preferenceGroup.addPreference(listPreference);
    }
    
    /**
     * Has no click listener, so picking a stream type only stores the value.
     */
    private void addVoipVolumeStreamPreference(final PreferenceGroup preferenceGroup) {
        final OrcaListPreference listPreference = new OrcaListPreference(this);
        listPreference.setKey(VoipPrefKeys.VOLUME_STREAM_TYPE.getKey());
        listPreference.setTitle(R.string.debug_voip_volume_stream_type_title);
        listPreference.setSummary(R.string.debug_voip_volume_stream_type_description);
        listPreference.setDefaultValue("-1");
        listPreference.setEntries(R.array.voip_stream_types);
        listPreference.setEntryValues(R.array.voip_stream_types_values);
        preferenceGroup.addPreference(listPreference);
    }
    
    private void addVoipUserAcceptancePreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        // Unlike the other call toggles, which use VoipPrefKeys, this one is bound to a
        // WebrtcPrefKeys key.
        togglePreference.setPrefKey(WebrtcPrefKeys.USER_ACCEPTANCE);
        togglePreference.setTitle(R.string.debug_voip_user_acceptance_title);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addVoipRecordMicPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(VoipPrefKeys.RECORD_MIC);
        togglePreference.setTitle(R.string.debug_voip_record_mic_title);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addVoipRecordPlayoutPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(VoipPrefKeys.RECORD_PLAYOUT);
        togglePreference.setTitle(R.string.debug_voip_record_playout_title);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addVoipPlaySamplePreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(VoipPrefKeys.PLAY_SAMPLE);
        togglePreference.setTitle(R.string.debug_voip_play_sample_title);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    /**
     * A free-text field limited to a single line of plain text; its dialog title reuses the
     * description string rather than the title.
     */
    private void addVoipRecordDirectoryPreference(final PreferenceGroup preferenceGroup) {
        final OrcaEditTextPreference textPreference = new OrcaEditTextPreference(this);
        textPreference.setPrefKey(VoipPrefKeys.RECORD_DIRECTORY);
        textPreference.setTitle(R.string.debug_voip_record_directory_title);
        textPreference.setDefaultSummary(this.getString(R.string.debug_voip_record_directory_description));
        textPreference.setDialogTitle(R.string.debug_voip_record_directory_description);
        textPreference.getEditText().setHint(R.string.debug_voip_record_directory_hint);
        textPreference.getEditText().setSingleLine(true);
        textPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        preferenceGroup.addPreference(textPreference);
    }
    
    /**
     * Same shape as the record directory field, bound to the sample file key.
     */
    private void addVoipSampleFilePreference(final PreferenceGroup preferenceGroup) {
        final OrcaEditTextPreference textPreference = new OrcaEditTextPreference(this);
        textPreference.setPrefKey(VoipPrefKeys.SAMPLE_FILE);
        textPreference.setTitle(R.string.debug_voip_sample_file_title);
        textPreference.setDefaultSummary(this.getString(R.string.debug_voip_sample_file_description));
        textPreference.setDialogTitle(R.string.debug_voip_sample_file_description);
        textPreference.getEditText().setHint(R.string.debug_voip_sample_file_hint);
        textPreference.getEditText().setSingleLine(true);
        textPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        preferenceGroup.addPreference(textPreference);
    }
    
    /**
     * Added only when the chat heads category is built, which depends on the chat-heads-permitted
     * provider.
     */
    private void addChatHeadsTranslucentPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(ChatHeadsPrefKeys.TRANSLUCENT_WHEN_INACTIVE);
        togglePreference.setTitle(R.string.chat_heads_translucent_when_inactive);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    private void addChatHeadsContactCardPreference(final PreferenceGroup preferenceGroup) {
        final OrcaCheckBoxPreference togglePreference = new OrcaCheckBoxPreference(this);
        togglePreference.setPrefKey(ChatHeadsPrefKeys.ENABLE_CONTACT_CARD);
        togglePreference.setTitle(R.string.chat_heads_enable_contact_card);
        togglePreference.setDefaultValue(false);
        preferenceGroup.addPreference(togglePreference);
    }
    
    /**
     * Has no click listener, so the attached intent makes a tap start
     * QuickExperimentSettingsActivity. The title is a literal string rather than a resource.
     */
    private void addQuickExperimentsPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle("Debug Quick Experiments");
        preference.setIntent(new Intent(this, QuickExperimentSettingsActivity.class));
        preferenceGroup.addPreference(preference);
    }

    /**
     * Same pattern as the quick experiments entry: a literal title and an intent that opens
     * QuickPromotionSettingsActivity on tap.
     */
    private void addQuickPromotionsPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle("Debug Quick Promotions");
        preference.setIntent(new Intent(this, QuickPromotionSettingsActivity.class));
        preferenceGroup.addPreference(preference);
    }
    
    /**
     * Each module receives the root screen and its preference manager, so it can create and add
     * whole categories of its own. An empty set adds nothing.
     */
    private void applyModulePreferences(final PreferenceGroup preferenceGroup) {
        final Iterator<InternalPreferenceModule> iterator = this.preferenceModules.iterator();
        while (iterator.hasNext()) {
            iterator.next().addPreferences(preferenceGroup, preferenceGroup.getPreferenceManager());
        }
    }
    
    /**
     * The logged-in user's name is read once, when the screen is built, so a user must be
     * available then; the summary is not refreshed if the account changes while the screen stays
     * open.
     */
    private void addSwitchAccountsPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.menu_switch_accounts);
        preference.setSummary(this.getString(R.string.preference_switch_account_summary, new Object[] { this.loggedInUserProvider.get().getName() }));
        preference.setOnPreferenceClickListener(new SwitchAccountsClickListener(this));
        preferenceGroup.addPreference(preference);
    }
    
    /**
     * Tapping opens FetchAlertSettingsActivity through the attached intent; no click listener is
     * involved.
     */
    private void addFetchAlertsPreference(final PreferenceGroup preferenceGroup) {
        final Preference preference = new Preference(this);
        preference.setTitle(R.string.select_fetch_alerts);
        preference.setIntent(new Intent(this, FetchAlertSettingsActivity.class));
        preferenceGroup.addPreference(preference);
    }
}
