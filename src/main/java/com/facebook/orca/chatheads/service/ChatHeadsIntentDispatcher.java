/*
 * Routes chat head broadcasts for the app. onReceive handles a broadcast at once if app
 * initialization is done; otherwise it queues the broadcast and registers one listener that
 * replays the queue later. handleBroadcast injects its dependencies on first use. It always
 * handles the primary-service update action, but handles the other actions only when the broadcast
 * names the current logged-in user. Query actions answer through the ordered broadcast's result
 * code and extras, while open and unrecognised actions forward a copy of the intent to the chat
 * head service.
 */
package com.facebook.orca.chatheads.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.auth.inject.LoggedInUserIdProvider;
import com.facebook.common.init.AppInitializationState;
import com.facebook.common.init.InitListener;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.FbInjector;
import com.facebook.messages.ipc.ThreadUriFactory;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.chatheads.annotations.IsDiveHeadEnabled;
import com.facebook.orca.intents.ThreadIntentFactory;
import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.google.common.collect.Lists;
import com.google.common.base.Objects;

import java.util.List;

import javax.annotation.concurrent.GuardedBy;
import javax.inject.Provider;

final class ChatHeadsIntentDispatcher implements BroadcastActionReceiver {
    private Provider<Boolean> chatHeadsEnabledProvider;
    private Provider<String> loggedInUserIdProvider;
    private Provider<Boolean> diveHeadEnabledProvider;
    private ThreadUriFactory threadUriFactory;
    private PrimaryChatHeadBroadcaster broadcaster;
    /**
     * Non-null while a flush is pending; the flusher resets it so the next broadcast that arrives
     * before initialization registers a new one.
     */
    InitListener initListener;
    /**
     * Broadcasts received before initialization, kept in arrival order and replayed then cleared
     * by the flusher.
     */
    @GuardedBy("Ui thread")
    final List<PendingBroadcast> pendingBroadcasts = Lists.newArrayList();

    public ChatHeadsIntentDispatcher() {}

    @Override
    public final void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        AppInitializationState initState = AppInitializationState.getInstance(FbInjector.get(context));
        if (initState.isInitialized()) {
            handleBroadcast(context, intent, receiver);
            return;
        }
        // Broadcasts that arrive before app initialization are queued until it finishes.
        registerInitListener(initState);
        queueBroadcast(context, intent, receiver);
    }

    private void registerInitListener(AppInitializationState initState) {
        // This guard keeps only one flusher registered however many broadcasts arrive early, so
        // queued items are not replayed twice.
        if (this.initListener == null) {
            this.initListener = new PendingBroadcastFlusher(this);
            initState.addListener(this.initListener);
        }
    }

    private void ensureInjected(Context context) {
        // All five fields are assigned in the same pass, so checking two of them is enough to tell
        // whether the pass has already run.
        if (this.chatHeadsEnabledProvider == null || this.loggedInUserIdProvider == null) {
            FbInjector injector = FbInjector.get(context);
            this.chatHeadsEnabledProvider = injector.getProvider(Boolean.class, IsChatHeadsEnabled.class);
            this.loggedInUserIdProvider = LoggedInUserIdProvider.getLoggedInUserIdProvider(injector);
            this.diveHeadEnabledProvider = injector.getProvider(Boolean.class, IsDiveHeadEnabled.class);
            this.threadUriFactory = ThreadIntentFactory.getInstance(injector);
            this.broadcaster = PrimaryChatHeadBroadcaster.getInstance(injector);
        }
    }

    private void queueBroadcast(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        this.pendingBroadcasts.add(new PendingBroadcast(context, intent, receiver));
    }

    final void handleBroadcast(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        ensureInjected(context);
        // The sender's user id, compared below with the logged-in id so that broadcasts for
        // another account are ignored.
        String stringExtra = intent.getStringExtra("com.facebook.orca.chatheads.EXTRA_LOGGED_IN_USER_ID");
        String action = intent.getAction();
        // The update action skips the user check, so a broadcast from another account or with no
        // user still takes part in choosing the primary service.
        if ("com.rennevik.orca.chatheads.ACTION_UPDATE_PRIMARY_CHAT_HEAD_SERVICE".equals(action)) {
            updatePrimaryService(context, intent, receiver);
        } else if (Objects.equal(stringExtra, this.loggedInUserIdProvider.get()) && this.loggedInUserIdProvider.get() != null) {
            // For ordered broadcasts this receiver reports its own package as primary and stops
            // delivery, so receivers later in the order never see a request accepted here.
            if (receiver.isOrderedBroadcast()) {
                putPrimaryPackageName(context, receiver);
                receiver.abortBroadcast();
            }
            if ("com.rennevik.orca.chatheads.ACTION_QUERY_CHAT_HEAD_SETTINGS_INTENT".equals(action)) {
                returnSettingsIntent(context, receiver);
            } else if ("com.rennevik.orca.chatheads.ACTION_QUERY_CHATHEADS_ENABLED".equals(action)) {
                returnChatHeadsEnabled(receiver);
            } else if ("com.rennevik.orca.chatheads.ACTION_OPEN_DIVE_HEAD".equals(action)) {
                openDiveHead(context, intent, receiver);
            } else if ("com.rennevik.orca.chatheads.ACTION_OPEN_CHAT_HEAD".equals(action) || "com.rennevik.orca.chatheads.ACTION_POPUP_CHAT_HEAD".equals(action)) {
                openChatHead(context, intent, receiver);
            } else {
                // Any other action for this user is passed to the service unchanged.
                startChatHeadService(context, intent);
            }
        }
    }

    private void openChatHead(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        // Either a thread id or an EXTRA_FBID extra is enough; with neither, the request is logged
        // and dropped without setting a result code.
        if (!intent.hasExtra("com.facebook.orca.chatheads.EXTRA_THREAD_ID") && !intent.hasExtra("com.facebook.orca.chatheads.EXTRA_FBID")) {
            DebugLog.warn(ChatHeadsServiceBroadcastReceiver.TAG, "Missing identifiers for open or pop chat head action. %s", intent);
        } else if (this.chatHeadsEnabledProvider.get().booleanValue()) {
            // RESULT_OK tells the sender the request was accepted. When chat heads are disabled,
            // the code is left unchanged.
            receiver.setResultCode(Activity.RESULT_OK);
            startChatHeadService(context, intent);
        }
    }

    private void returnSettingsIntent(Context context, ActionBroadcastReceiver receiver) {
        Bundle resultExtras = receiver.getResultExtras(true);
        resultExtras.putParcelable("com.facebook.orca.chatheads.EXTRA_SETTINGS_INTENT", this.threadUriFactory.getSettingsIntent());
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Version name and code are optional. If the lookup fails, the settings intent is still
        // returned with RESULT_OK.
        try {
            // Flag 0 asks only for basic package info, which already includes the version fields.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            resultExtras.putString("com.facebook.orca.chatheads.EXTRA_VERSION_NAME", packageInfo.versionName);
            resultExtras.putInt("com.facebook.orca.chatheads.EXTRA_VERSION_CODE", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.warn(ChatHeadsServiceBroadcastReceiver.TAG, "Failed getting package information for " + packageName);
        }
        receiver.setResultCode(Activity.RESULT_OK);
    }

    private static void putPrimaryPackageName(Context context, ActionBroadcastReceiver receiver) {
        // Lets the broadcast sender learn which package answered.
        receiver.getResultExtras(true).putString("com.facebook.orca.chatheads.EXTRA_PRIMARY_PACKAGE_NAME", context.getPackageName());
    }

    private void returnChatHeadsEnabled(ActionBroadcastReceiver receiver) {
        // The result code is the answer: RESULT_OK means enabled; otherwise the code the broadcast
        // already carries is left in place.
        if (this.chatHeadsEnabledProvider.get().booleanValue()) {
            receiver.setResultCode(Activity.RESULT_OK);
        }
    }

    private void openDiveHead(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        // Same RESULT_OK acceptance as open chat head, but gated on the dive-head provider.
        if (this.diveHeadEnabledProvider.get().booleanValue()) {
            receiver.setResultCode(Activity.RESULT_OK);
            startChatHeadService(context, intent);
        }
    }

    private void updatePrimaryService(Context context, Intent intent, ActionBroadcastReceiver receiver) {
        Bundle resultExtras = receiver.getResultExtras(true);
        // The first receiver of the ordered broadcast claims the primary service role.
        boolean isPrimary = receiver.getResultCode() != Activity.RESULT_OK && this.loggedInUserIdProvider.get() != null;
        // A RESULT_OK result means an earlier receiver already claimed the role. A null logged-in
        // user never claims it.
        if (isPrimary) {
            resultExtras.putBoolean("com.facebook.orca.chatheads.EXTRA_PRIMARY_CHAT_HEADS_ENABLED", this.chatHeadsEnabledProvider.get().booleanValue());
            receiver.setResultCode(Activity.RESULT_OK);
        }
        // Stored on every update broadcast, so a receiver that does not get the role clears any
        // earlier primary flag.
        this.broadcaster.setPrimaryService(isPrimary);
        // A non-primary receiver copies the enabled flag written by the primary receiver earlier
        // in the order; if there is no such flag, it stores false.
        this.broadcaster.setPrimaryChatHeadsEnabled(resultExtras.getBoolean("com.facebook.orca.chatheads.EXTRA_PRIMARY_CHAT_HEADS_ENABLED", false));
        // The copy carries the primary flag, so the incoming intent is left unchanged.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.putExtra("PRIMARY_SERVICE", isPrimary);
        startChatHeadService(context, serviceIntent);
    }

    private static void startChatHeadService(Context context, Intent intent) {
        // Copies the intent, keeping its action and extras, and targets the copy explicitly at the
        // service class.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, ChatHeadService.class);
        context.startService(serviceIntent);
    }
}
