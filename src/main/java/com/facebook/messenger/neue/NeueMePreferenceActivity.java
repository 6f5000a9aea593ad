/*
 * Builds the settings screen in code. The screen has a header row, a general category whose
 * optional rows depend on injected flags, a contacts-sync row, a phone searchability row, and a
 * footer with help and licence links. injectDependencies has to run before onActivityCreate,
 * because creation uses prefs and contactsUploadManager, which injection sets up. Two listeners
 * watch two separate key sets: they are registered after the rows exist and unregistered key by
 * key in onDestroy. A click on the sync row opens a start or stop dialog chosen by the current
 * upload state. Stopping keeps a progress dialog up until finishSyncOperation dismisses it and
 * redraws the sync row.
 */
package com.facebook.messenger.neue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.analytics.impression.ImpressionLogger;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.FbPreferenceActivity;
import com.facebook.bugreporter.BugReporter;
import com.facebook.common.executors.ForUiThread;
import com.facebook.common.util.TriState;
import com.facebook.contacts.upload.ContactsUploadHelper;
import com.facebook.contacts.upload.ContactsUploadManager;
import com.facebook.contacts.upload.ContactsUploadPrefKeys;
import com.facebook.contacts.upload.ContactsUploadState;
import com.facebook.content.ActivityStarter;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.inject.LazyProvider;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneInfo;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneInfoListSerializer;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhonePrivacy;
import com.facebook.messenger.neue.profile.MeHeaderPreference;
import com.facebook.messenger.neue.profile.MeHeaderPreferences;
import com.facebook.messenger.neue.profile.PhoneNumberLoader;
import com.facebook.orca.analytics.OrcaAnalytics;
import com.facebook.orca.analytics.OrcaEventLogger;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.orca.notify.MessengerNotifier;
import com.facebook.orca.prefs.OrcaChatHeadsPreferenceActivity;
import com.facebook.orca.prefs.OrcaInternalPreferenceActivity;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.push.prefs.PushPrefKeys;
import com.facebook.user.model.User;
import com.facebook.widget.prefs.OrcaCheckBoxPreference;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * The settings screen: the user's header (tile, name, phone number, confirm-number link), the
 * "show when active" switch, chat heads and internal settings entries, contacts sync with its
 * start and stop dialogs, and the help and licences links. Boolean changes are logged; changes
 * made elsewhere to the keys shown here refresh the screen.
 */
public class NeueMePreferenceActivity extends FbPreferenceActivity {
  /** Handles a click on the link inside the contacts-sync note. */
  interface SpanClickHandler {
    /**
     * The only implementation, created in injectDependencies, opens the help page through the same
     * listener as the footer's help link.
     */
    void onSpanClicked();
  }

  /**
   * Keys watched by prefListener: the availability switch and the phone values that feed the
   * header and the searchability summary.
   */
  private static final ImmutableSet<PrefKey> SHOWN_KEYS = ImmutableSet.of(
      PushPrefKeys.CHAT_AVAILABILITY, NeuePrefKeys.PHONE_NUMBER, NeuePrefKeys.PHONE_NUMBER_CONFIRMED,
      NeuePrefKeys.PHONE_INFOS);
  /**
   * Keys watched by syncListener, a separate listener from prefListener, so a change in sync state
   * reaches only the sync-row handling.
   */
  private static final ImmutableSet<PrefKey> SYNC_KEYS = ImmutableSet.of(
      ContactsUploadPrefKeys.SYNC_ENABLED, ContactsUploadPrefKeys.UPLOAD_STATUS);

  private Provider<BugReporter> bugReporterProvider;
  private Provider<User> loggedInUserProvider;
  private Provider<Boolean> photosAutoDownloadAvailable;
  private Provider<Boolean> internalPrefsEnabled;
  private LazyProvider<TriState> newUserNotificationsAvailable;
  private LazyProvider<Boolean> mobileOnlineAvailabilityEnabled;
  private Provider<FbSharedPreferences> prefsProvider;
  private OrcaAnalytics orcaAnalytics;
  private LazyProvider<Boolean> chatHeadsPermitted;
  private Provider<Boolean> reflexNeueAppEnabled;
  ActivityStarter activityStarter;
  private Provider<ContactsUploadHelper> contactsUploadHelperProvider;
  private Provider<AnalyticsLogger> analyticsLoggerProvider;
  private BlueServiceOperationFactory blueServiceOperationFactory;
  private ImpressionLogger impressionLogger;
  ContactsUploadManager contactsUploadManager;
  private OrcaEventLogger eventLogger;
  private MessengerNotifier messengerNotifier;

  NeueMePreferenceLogger preferenceLogger;
  SpanClickHandler spanClickHandler;

  /**
   * Resolved once in injectDependencies; registration, unregistration and every refresh use this
   * same instance.
   */
  private FbSharedPreferences prefs;
  /**
   * Both listeners are fields created once per activity, so onDestroy can unregister the exact
   * instances that onActivityCreate registered.
   */
  private final OnPrefChangeListener prefListener = new NeueMePrefListener(this);
  private final OnPrefChangeListener syncListener = new NeueMePrefSyncListener(this);
  private OrcaCheckBoxPreference chatAvailabilityPreference;
  private Preference contactsSyncPreference;
  private Preference searchabilityPreference;
  private MeHeaderPreference headerPreference;
  /**
   * Set only while a stop request is pending; finishSyncOperation dismisses it and sets it back to
   * null.
   */
  private ProgressDialog syncProgressDialog;

  /** Receives the dependencies, in the order NeueMePreferenceInjector passes them. */
  public final void inject(
      Provider<BugReporter> bugReporterProvider,
      Provider<User> loggedInUserProvider,
      Provider<Boolean> photosAutoDownloadAvailable,
      Provider<Boolean> internalPrefsEnabled,
      LazyProvider<TriState> newUserNotificationsAvailable,
      LazyProvider<Boolean> mobileOnlineAvailabilityEnabled,
      Provider<FbSharedPreferences> prefsProvider,
      OrcaAnalytics orcaAnalytics,
      LazyProvider<Boolean> chatHeadsPermitted,
      Provider<Boolean> reflexNeueAppEnabled,
      ActivityStarter activityStarter,
      Provider<ContactsUploadHelper> contactsUploadHelperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider,
      BlueServiceOperationFactory blueServiceOperationFactory,
      ImpressionLogger impressionLogger,
      ContactsUploadManager contactsUploadManager,
      OrcaEventLogger eventLogger,
      MessengerNotifier messengerNotifier) {
    // Only stores references; nothing is resolved here, and prefs and the logger are derived
    // afterwards in injectDependencies.
    this.bugReporterProvider = bugReporterProvider;
    this.loggedInUserProvider = loggedInUserProvider;
    this.photosAutoDownloadAvailable = photosAutoDownloadAvailable;
    this.internalPrefsEnabled = internalPrefsEnabled;
    this.newUserNotificationsAvailable = newUserNotificationsAvailable;
    this.mobileOnlineAvailabilityEnabled = mobileOnlineAvailabilityEnabled;
    this.prefsProvider = prefsProvider;
    this.orcaAnalytics = orcaAnalytics;
    this.chatHeadsPermitted = chatHeadsPermitted;
    this.reflexNeueAppEnabled = reflexNeueAppEnabled;
    this.activityStarter = activityStarter;
    this.contactsUploadHelperProvider = contactsUploadHelperProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.blueServiceOperationFactory = blueServiceOperationFactory;
    this.impressionLogger = impressionLogger;
    this.contactsUploadManager = contactsUploadManager;
    this.eventLogger = eventLogger;
    this.messengerNotifier = messengerNotifier;
  }

  @Override
  protected void injectDependencies() {
    // Runs inject through the members injector bound for this class; the following lines depend on
    // prefsProvider and analyticsLoggerProvider, which that call sets.
    getInjector().injectComponent(this);
    prefs = prefsProvider.get();
    // The logger keeps the provider and resolves an AnalyticsLogger on each report, not once here.
    preferenceLogger = new NeueMePreferenceLogger(analyticsLoggerProvider);
    spanClickHandler = new SpanClickHandler() {
      @Override
      public void onSpanClicked() {
        new NeueMeHelpClickListener(NeueMePreferenceActivity.this).onClick(null);
      }
    };
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    // The screen is built in code with no preference XML, so every row and its key come from
    // buildPreferences.
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);
    buildPreferences(screen);
    // The footer has no data object and is not selectable, so only its own links react to taps,
    // not the list row.
    getListView().addFooterView(createFooter(), null, false);
    // Registered only after buildPreferences, because a refresh touches searchabilityPreference
    // and the sync row, which are null before the build.
    prefs.registerOnChangeListener(SHOWN_KEYS, prefListener);
    prefs.registerOnChangeListener(SYNC_KEYS, syncListener);
    // Runs after syncListener is registered, so a new upload state written to SYNC_KEYS reaches
    // the listener and redraws the sync row.
    contactsUploadManager.refreshUploadState();
    // Loaded phone data arrives as changes to the phone keys, which prefListener picks up to
    // refresh the header and the searchability summary.
    PhoneNumberLoader.load(getInjector());
  }

  @Override
  protected void onDestroy() {
    // Listeners were registered per key set, so each key is removed one at a time for both sets.
    for (PrefKey key : SHOWN_KEYS) {
      prefs.unregisterListener(key, prefListener);
    }
    for (PrefKey key : SYNC_KEYS) {
      prefs.unregisterListener(key, syncListener);
    }
    MeHeaderPreferences.release(headerPreference);
    // Dismisses a pending stop-sync progress dialog so it is not left on a window that is going
    // away.
    finishSyncOperation(this);
    super.onDestroy();
  }

  private void buildPreferences(PreferenceScreen screen) {
    // The header takes the logged-in user as it is when the screen is built; later changes come
    // through prefs.
    headerPreference = new MeHeaderPreference(this, loggedInUserProvider.get(), prefs, activityStarter);
    screen.addPreference(headerPreference);

    PreferenceCategory general = new PreferenceCategory(this);
    general.setTitle(R.string.preference_category_general);
    screen.addPreference(general);

    // If this flag is off, chatAvailabilityPreference stays null, which is why refreshPreferences
    // checks it first.
    if (mobileOnlineAvailabilityEnabled.get()) {
      chatAvailabilityPreference = new OrcaCheckBoxPreference(this);
      chatAvailabilityPreference.setPrefKey(PushPrefKeys.CHAT_AVAILABILITY);
      chatAvailabilityPreference.setTitle(R.string.preference_chat_availability_title);
      chatAvailabilityPreference.setSummary(R.string.preference_chat_availability_summary);
      // A default of true matches the getBoolean default in refreshPreferences, so an unset key
      // shows as checked in both places.
      chatAvailabilityPreference.setDefaultValue(true);
      chatAvailabilityPreference.setLayoutResource(R.layout.orca_neue_me_preference);
      chatAvailabilityPreference.setOnPreferenceChangeListener(new NeueMePreferenceChangeListener(this));
      general.addPreference(chatAvailabilityPreference);
    }

    if (chatHeadsPermitted.get()) {
      Preference chatHeads = new Preference(this);
      chatHeads.setTitle(R.string.preference_notifications_chat_heads_title);
      // The key only identifies the row; the tap opens the chat heads screen through the intent.
      chatHeads.setKey(PrefKeys.CHAT_HEADS_PREFIX.getKey());
      chatHeads.setLayoutResource(R.layout.orca_neue_me_preference);
      chatHeads.setIntent(new Intent(this, OrcaChatHeadsPreferenceActivity.class));
      general.addPreference(chatHeads);
    }

    contactsSyncPreference = new Preference(this);
    contactsSyncPreference.setTitle(R.string.preference_contacts_sync_title);
    contactsSyncPreference.setLayoutResource(R.layout.orca_neue_me_preference);
    // Returning true marks the click as handled, so the row does no default handling of its own.
    contactsSyncPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        showContactsSyncDialog();
        return true;
      }
    });
    general.addPreference(contactsSyncPreference);
    // Must follow the assignment above, because refreshSyncPreferences returns early while
    // contactsSyncPreference is null.
    refreshSyncPreferences();

    searchabilityPreference = new Preference(this);
    searchabilityPreference.setTitle(R.string.preference_phone_searchability_title);
    searchabilityPreference.setLayoutResource(R.layout.orca_neue_me_preference);
    // Not selectable because the row only displays the searchability summary and has no action.
    searchabilityPreference.setSelectable(false);
    general.addPreference(searchabilityPreference);
    // Runs after the row exists, because refreshSearchability writes the summary straight into
    // searchabilityPreference with no null check.
    refreshSearchability();

    if (internalPrefsEnabled.get()) {
      Preference internal = new Preference(this);
      internal.setTitle(R.string.internal_pref_category_title);
      internal.setLayoutResource(R.layout.orca_neue_me_preference);
      internal.setIntent(new Intent(this, OrcaInternalPreferenceActivity.class));
      general.addPreference(internal);
    }
  }

  /** The help and licences links, and the contacts-sync note whose link opens the help page. */
  private View createFooter() {
    // Inflated against the list for its layout parameters but not attached, because addFooterView
    // attaches it.
    View footer = getLayoutInflater().inflate(R.layout.orca_neue_me_footer, getListView(), false);
    footer.findViewById(R.id.help_link).setOnClickListener(new NeueMeHelpClickListener(this));
    footer.findViewById(R.id.license_link).setOnClickListener(new NeueMeLicenseClickListener(this));
    TextView note = (TextView) footer.findViewById(R.id.contacts_sync_note);
    String text = getString(R.string.preference_contacts_sync_note);
    String link = getString(R.string.preference_learn_more);
    // For example, a note of "Note." and a link of "Learn more" give "Note. Learn more". The span
    // then runs from 6 (5 + 1 for the space) to 16, so it covers only the link words.
    SpannableString spannable = new SpannableString(text + " " + link);
    spannable.setSpan(new NeueMeLinkSpan(this), text.length() + 1, spannable.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    note.setText(spannable);
    // Without LinkMovementMethod the TextView does not send taps to the span, and the link would
    // do nothing.
    note.setMovementMethod(LinkMovementMethod.getInstance());
    return footer;
  }

  private void showContactsSyncDialog() {
    // Chooses the dialog by the manager's current state: if sync is on, it offers to stop;
    // otherwise it offers to start.
    if (contactsUploadManager.getUploadState().isSyncEnabled()) {
      // The event is logged when the dialog opens, before the user confirms or cancels.
      logEvent(this, "orca_preferences_stop_contacts_syncing");
      new AlertDialog.Builder(this)
          .setTitle(R.string.preference_contacts_sync_stop_title)
          .setMessage(R.string.preference_contacts_sync_stop_message)
          .setPositiveButton(R.string.preference_contacts_sync_stop_button, new NeueMeStopSyncConfirmListener(this))
          .setNegativeButton(android.R.string.cancel, new NeueMeStopSyncCancelListener(this))
          .show();
    } else {
      logEvent(this, "orca_preferences_start_contacts_syncing");
      new AlertDialog.Builder(this)
          .setTitle(R.string.preference_contacts_sync_start_title)
          .setMessage(R.string.preference_contacts_sync_start_message)
          .setPositiveButton(R.string.preference_contacts_sync_start_button, new NeueMeSyncConfirmListener(this))
          .setNegativeButton(android.R.string.cancel, new NeueMeSyncCancelListener(this))
          .show();
    }
  }

  /** Re-reads the stored values shown on this screen and redraws its rows. */
  final void refreshPreferences() {
    // Null when the availability flag was off at build time.
    if (chatAvailabilityPreference != null) {
      chatAvailabilityPreference.setChecked(prefs.getBoolean(PushPrefKeys.CHAT_AVAILABILITY, true));
    }
    refreshSearchability();
    ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
  }

  /** Who can find the user by the first phone number, as PhoneNumberLoader stored it. */
  private void refreshSearchability() {
    List<PhoneInfo> phones;
    try {
      // An unset key passes null to the deserializer. A parse failure is treated as no numbers at
      // all.
      phones = PhoneInfoListSerializer.getInstance(getInjector()).deserialize(prefs.getString(NeuePrefKeys.PHONE_INFOS, null));
    } catch (IOException e) {
      phones = ImmutableList.of();
    }
    // Only the first stored number counts. An empty list gives null, which falls through to the
    // "none" summary.
    PhonePrivacy privacy = phones.isEmpty() ? null : phones.get(0).privacy;
    // For example, a first number with FRIENDS privacy shows the friends text, while null or any
    // value not listed shows the "none" text.
    searchabilityPreference.setSummary(privacy == PhonePrivacy.EVERYONE ? R.string.preference_phone_searchability_everyone
        : privacy == PhonePrivacy.FRIENDS ? R.string.preference_phone_searchability_friends
        : privacy == PhonePrivacy.ONLY_ME ? R.string.preference_phone_searchability_only_me
        : R.string.preference_phone_searchability_none);
  }

  /** Shows the contacts-sync state as last stored. */
  final void refreshSyncPreferences() {
    // Returns early until buildPreferences has created the row; callers may reach here at any
    // time.
    if (contactsSyncPreference == null) {
      return;
    }
    // Reads from the upload helper, not from contactsUploadManager, which showContactsSyncDialog
    // uses.
    ContactsUploadState state = contactsUploadHelperProvider.get().getUploadState();
    int summary;
    // The order decides the text. A running upload wins over a failed status, and a failed status
    // wins over on or off. For example, sync is on and the status is FAILED while nothing is
    // running: this shows "failed", not "on".
    if (state.isRunning()) {
      summary = R.string.preference_contacts_sync_updating;
    } else if (state.getStatus() == ContactsUploadState.Status.FAILED) {
      summary = R.string.preference_contacts_sync_failed;
    } else {
      summary = state.isSyncEnabled() ? R.string.preference_contacts_sync_on : R.string.preference_contacts_sync_off;
    }
    contactsSyncPreference.setSummary(summary);
  }

  /** Turns contacts sync off on the server, with a progress dialog until it is done. */
  final void stopContactsSync() {
    // Indeterminate and not cancelable, so the user cannot close it before the stop request
    // completes.
    syncProgressDialog = ProgressDialog.show(this, null, getString(R.string.preference_contacts_sync_stopping), true, false);
    // The callback runs on the UI-thread executor, where it can touch the dialog and the
    // preference rows.
    Futures.addCallback(contactsUploadManager.stopUpload(), new NeueMeSyncCallback(this),
        getInjector().getInstance(Executor.class, ForUiThread.class));
  }

  /**
   * Static and package-visible, so the helper listener classes in this package can log through the
   * activity's private eventLogger.
   */
  static void logEvent(NeueMePreferenceActivity activity, String name) {
    activity.eventLogger.logEvent(name);
  }

  /**
   * Safe to call more than once: the dialog is dismissed only when present. The sync row is
   * redrawn every time.
   */
  static void finishSyncOperation(NeueMePreferenceActivity activity) {
    if (activity.syncProgressDialog != null) {
      activity.syncProgressDialog.dismiss();
      activity.syncProgressDialog = null;
    }
    activity.refreshSyncPreferences();
  }
}
