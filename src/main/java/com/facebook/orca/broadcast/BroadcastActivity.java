/*
 * Hosts the composer and the contact picker in one frame container and tracks which one is showing
 * in currentScreen, which drives the options menu and back handling. The recipients live in the
 * activity, survive recreation through the saved state, and are pushed into the composer each time
 * it is shown again. Menu taps are turned into title bar button specs for
 * BroadcastTitleBarListener, which reaches back through static helpers such as onSendClicked and
 * onDoneClicked. The sending flag keeps the upload, group and separate paths from overlapping, and
 * each path clears it when its requests finish or fail.
 */
package com.facebook.orca.broadcast;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.DialogProgressIndicator;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareBuilder;
import com.facebook.messages.model.share.ShareMediaBuilder;
import com.facebook.orca.creation.ContactMultipickerFragment;
import com.facebook.orca.common.ids.UniqueIdGenerator;
import com.facebook.orca.mqtt.config.ServiceErrorDialogs;
import com.facebook.orca.photos.upload.PhotoUploadServiceHandler;
import com.facebook.orca.server.CreateThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.share.model.ShareItem;
import com.facebook.ui.media.attachments.MediaResource;
import com.facebook.user.model.UserWithIdentifier;
import com.facebook.widget.titlebar.TitleBarButtonSpec;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one message to several people. The composer (ComposeBroadcastFragment) holds the
 * recipients, the text and maybe a link to share (the extra "share_item", a ShareItem); tapping the
 * recipients row opens the contact picker, whose Done takes the picked people back to the composer.
 * Send creates the threads on the server (CREATE_THREAD): with "send as separate messages" checked,
 * one thread per recipient, and the screen closes when all are sent; otherwise one thread with all
 * recipients (with one recipient, the thread with that person), which then opens in the thread
 * view. Picked photos are uploaded first (UPLOAD_PHOTO) and go with the message as its photo
 * shares. The action bar's Send and Done are the title bar buttons 1 and 2.
 */
public class BroadcastActivity extends BaseActivity implements ComposeBroadcastListener {
    /**
     * The same IDs go into the menu items and into the button specs built from them in
     * onOptionsItemSelected.
     */
    static final int BUTTON_SEND = 1;
    static final int BUTTON_DONE = 2;
    /**
     * The tags find the fragments again after recreation, and the picker tag is also the name of
     * its back stack entry.
     */
    private static final String COMPOSE_TAG = "compose_broadcast";
    private static final String PICKER_TAG = "contact_multipicker";
    /**
     * Bundle key under which onSaveInstanceState writes the recipients and onActivityCreate reads
     * them back.
     */
    private static final String STATE_RECIPIENTS = "recipients";

    private final SendErrorDialogHelper errorDialogHelper = new SendErrorDialogHelper();
    private final BroadcastTitleBarListener titleBarListener = new BroadcastTitleBarListener(this);
    private ComposeBroadcastFragment composeFragment;
    private BroadcastScreen currentScreen = BroadcastScreen.COMPOSE_BROADCAST;
    /**
     * Starts empty, which keeps Send disabled until people are picked.
     */
    private ImmutableList<UserWithIdentifier> recipients = ImmutableList.of();
    private BlueServiceOperationFactory operationFactory;
    private AnalyticsLogger analyticsLogger;
    /**
     * True from the start of an upload or send until its callbacks finish; while it is set, send
     * and opening the picker do nothing.
     */
    private boolean sending;
    /** The picked photos once uploaded, as photo shares; null until then and after a change. */
    private List<Share> photoShares;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(R.string.broadcast_title);
        operationFactory = getInjector().getInstance(BlueServiceOperationFactory.class);
        analyticsLogger = AnalyticsLogger.getInstance(getInjector());
        // The container is built in code with a fixed ID so that the fragment transactions can
        // target it.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.broadcast_fragment_container);
        setContentView(container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the composer, so a new one is
        // made only on first creation; otherwise a second composer would be added.
        composeFragment = (ComposeBroadcastFragment) fragmentManager.findFragmentByTag(COMPOSE_TAG);
        if (composeFragment == null) {
            composeFragment = new ComposeBroadcastFragment();
            // The share item is read only when the composer is first made.
            ShareItem shareItem = getIntent().getParcelableExtra("share_item");
            if (shareItem != null) {
                composeFragment.setShareExtras(new ShareExtras(shareItem, getIntent()));
            }
            // commitNow runs the add synchronously, so the composer is attached before setListener
            // and before any later lookup.
            fragmentManager.beginTransaction().add(R.id.broadcast_fragment_container, composeFragment, COMPOSE_TAG).commitNow();
        }
        // Set on each creation, including after recreation, so the composer's callbacks reach the
        // current activity.
        composeFragment.setListener(this);
        if (savedInstanceState != null) {
            ArrayList<UserWithIdentifier> saved = savedInstanceState.getParcelableArrayList(STATE_RECIPIENTS);
            if (saved != null) {
                recipients = ImmutableList.copyOf(saved);
            }
            // A restored picker fragment means the picker was showing, so the screen state is
            // rebuilt from it rather than saved separately.
            if (fragmentManager.findFragmentByTag(PICKER_TAG) != null) {
                currentScreen = BroadcastScreen.CONTACT_MULTIPICKER;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The composer's views exist from here on.
        showRecipients();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the Bundle API stores ArrayLists, not ImmutableLists.
        outState.putParcelableArrayList(STATE_RECIPIENTS, new ArrayList<UserWithIdentifier>(recipients));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Both items are always added; onPrepareOptionsMenu shows only the one that fits the
        // current screen.
        menu.add(Menu.NONE, BUTTON_SEND, Menu.NONE, R.string.broadcast_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, BUTTON_DONE, Menu.NONE, R.string.broadcast_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean composing = currentScreen == BroadcastScreen.COMPOSE_BROADCAST;
        MenuItem send = menu.findItem(BUTTON_SEND);
        send.setVisible(composing);
        // Send needs at least one recipient and a composer that has views and content; the
        // short-circuit keeps isEmpty from being called before the view exists.
        send.setEnabled(!recipients.isEmpty() && composeFragment.getView() != null && !composeFragment.isEmpty());
        menu.findItem(BUTTON_DONE).setVisible(!composing);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == BUTTON_SEND || item.getItemId() == BUTTON_DONE) {
            // The menu item becomes a title bar button spec with the same ID and title, so menu
            // taps and title bar taps go through one listener.
            titleBarListener.onButtonClicked(TitleBarButtonSpec.newBuilder().setId(item.getItemId()).setText(String.valueOf(item.getTitle())).build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** On the picker, back returns to the composer (the picks count only through Done). */
    @Override
    public void onBackPressed() {
        if (currentScreen == BroadcastScreen.CONTACT_MULTIPICKER) {
            // Popping the back stack reverses the hide-and-add transaction, removing the picker
            // and showing the composer again at once.
            getSupportFragmentManager().popBackStackImmediate();
            currentScreen = BroadcastScreen.COMPOSE_BROADCAST;
            showRecipients();
            invalidateOptionsMenu();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onComposerChanged() {
        // Any composer change drops the uploaded photo shares, so the next send uploads the
        // current photos again.
        photoShares = null;
        invalidateOptionsMenu();
    }

    /** Opens the picker over the composer, starting from the current recipients. */
    @Override
    public void onAddFriendsClicked() {
        // Ignored while the picker is already up or a send is running, so a second tap cannot
        // stack a second picker.
        if (currentScreen == BroadcastScreen.CONTACT_MULTIPICKER || sending) {
            return;
        }
        ContactMultipickerFragment picker = new ContactMultipickerFragment();
        picker.setPickedUsers(recipients);
        // The composer is hidden rather than removed, so its text and photos stay, and the back
        // stack entry lets back restore it.
        getSupportFragmentManager().beginTransaction()
                .hide(composeFragment)
                .add(R.id.broadcast_fragment_container, picker, PICKER_TAG)
                .addToBackStack(PICKER_TAG)
                .commit();
        currentScreen = BroadcastScreen.CONTACT_MULTIPICKER;
        invalidateOptionsMenu();
    }

    /** The send type choice shows only when there are several recipients. */
    private void showRecipients() {
        // Before onStart the composer has no views yet, so nothing is set; onStart and the return
        // from the picker call this again.
        if (composeFragment.getView() == null) {
            return;
        }
        composeFragment.setRecipients(recipients);
        if (recipients.size() > 1) {
            composeFragment.showSendTypeCheckbox();
        } else {
            composeFragment.hideSendTypeCheckbox();
        }
    }

    /** The composer's text, followed by the links it shares. */
    private String getMessageText() {
        // Example: text "  hi " and one share whose href is a link give "hi", a newline, then the
        // link; with empty text the link stands alone with no leading newline.
        StringBuilder text = new StringBuilder(composeFragment.getComposerText().trim());
        List<Share> shares = composeFragment.getShares();
        if (shares != null) {
            for (Share share : shares) {
                if (share.getHref() != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(share.getHref());
                }
            }
        }
        return text.toString();
    }

    /**
     * With photos picked this runs twice: the first call starts the upload and returns, and the
     * upload's success calls it again with photoShares set, so the threads are then created.
     */
    private void send() {
        if (sending) {
            return;
        }
        if (recipients.isEmpty()) {
            Toast.makeText(this, R.string.create_thread_no_recipients, Toast.LENGTH_SHORT).show();
            return;
        }
        String text = getMessageText();
        List<MediaResource> photos = composeFragment.getMediaResources();
        // Text alone or photos alone is enough to send.
        if (text.isEmpty() && photos.isEmpty()) {
            Toast.makeText(this, R.string.create_thread_no_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // photoShares is non-null only after a successful upload with no composer change since, so
        // the photos are uploaded once per composer state.
        if (photoShares == null && !photos.isEmpty()) {
            uploadPhotos(photos);
            return;
        }
        SendMode sendMode = composeFragment.getSendMode();
        // Logged once per send, with the total recipient count, before any request starts.
        logEvent(this, "broadcast_send", null, sendMode, recipients.size());
        // Set before branching so both paths are guarded; each path clears it when its requests
        // finish.
        sending = true;
        // BROADCAST is the separate-messages mode; any other mode creates one thread with all
        // recipients.
        if (sendMode == SendMode.BROADCAST) {
            sendSeparately(text);
            return;
        }
        // The thread's participants are the recipients' user IDs, in recipient order.
        List<String> participantIds = new ArrayList<String>();
        for (UserWithIdentifier recipient : recipients) {
            participantIds.add(recipient.getUser().getId());
        }
        // The outcome goes to BroadcastThreadCallback, but sending is cleared first, so whatever
        // the callback does next runs with the flag already off.
        final BroadcastThreadCallback callback = new BroadcastThreadCallback(this);
        // The progress dialog is attached to the operation so it shows while the request runs.
        Futures.addCallback(operationFactory.newOperation(MessagesOperationTypes.CREATE_THREAD, createThreadParams(participantIds, text))
                .setProgressIndicator(new DialogProgressIndicator(this, R.string.create_thread_sending)).start(),
                new OperationResultCallback() {
                    @Override
                    public void onSucceeded(OperationResult result) {
                        sending = false;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(ServiceException exception) {
                        sending = false;
                        callback.onFailure(exception);
                    }
                }, MoreExecutors.directExecutor());
    }

    /** One thread per recipient (the existing one-to-one thread when there is one). */
    private void sendSeparately(String text) {
        // One dialog covers all the requests and is hidden only when the last one reports.
        final DialogProgressIndicator progress = new DialogProgressIndicator(this, R.string.create_thread_sending);
        progress.show();
        final int total = recipients.size();
        final List<ServiceException> failures = new ArrayList<ServiceException>();
        // A one-element array, because the anonymous callbacks can capture only final locals but
        // must share one count.
        final int[] finished = {0};
        for (UserWithIdentifier recipient : recipients) {
            // Each request creates a thread with just that recipient, carrying the same text and
            // any photo shares.
            Futures.addCallback(operationFactory.newOperation(MessagesOperationTypes.CREATE_THREAD,
                    createThreadParams(ImmutableList.of(recipient.getUser().getId()), text)).start(),
                    new OperationResultCallback() {
                        @Override
                        public void onSucceeded(OperationResult result) {
                            FetchThreadResult thread = (FetchThreadResult) result.getResultData();
                            // Each successful thread is logged on its own, with its thread ID and
                            // a count of 1.
                            logEvent(BroadcastActivity.this, "broadcast_message_sent", thread.getThreadSummary().getThreadId(), SendMode.BROADCAST, 1);
                            onSeparateSendFinished();
                        }

                        @Override
                        public void onFailed(ServiceException exception) {
                            failures.add(exception);
                            onSeparateSendFinished();
                        }

                        private void onSeparateSendFinished() {
                            finished[0]++;
                            // Example: with three recipients, the first two results are only
                            // counted; the third, success or failure, finishes the flow.
                            if (finished[0] < total) {
                                return;
                            }
                            progress.hide();
                            sending = false;
                            // The screen closes only when every request succeeded; with any
                            // failure the first error is shown and the screen stays open.
                            if (failures.isEmpty()) {
                                Toast.makeText(BroadcastActivity.this, getString(R.string.broadcast_sent, total), Toast.LENGTH_SHORT).show();
                                finishBroadcast(BroadcastActivity.this);
                            } else if (!isFinishing()) {
                                ServiceErrorDialogs.showError(BroadcastActivity.this, failures.get(0));
                            }
                        }
                    }, MoreExecutors.directExecutor());
        }
    }

    private Bundle createThreadParams(List<String> participantIds, String text) {
        Bundle params = new Bundle();
        // Each call takes a fresh ID from UniqueIdGenerator, so every request has its own, while
        // the uploaded photo shares, when present, go into every request.
        params.putParcelable(CreateThreadParams.PARAM_KEY, new CreateThreadParams(participantIds, text,
                String.valueOf(UniqueIdGenerator.getInstance(getInjector()).nextId()),
                photoShares != null ? photoShares : ImmutableList.<Share>of()));
        return params;
    }

    /** Uploads the photos, then sends again with them as the message's photo shares. */
    private void uploadPhotos(List<MediaResource> photos) {
        final DialogProgressIndicator progress = new DialogProgressIndicator(this, R.string.create_thread_sending);
        progress.show();
        // Set here too, so taps during the upload cannot start a second upload or a send.
        sending = true;
        List<ListenableFuture<OperationResult>> uploads = new ArrayList<ListenableFuture<OperationResult>>();
        for (MediaResource photo : photos) {
            Bundle params = new Bundle();
            params.putParcelable(PhotoUploadServiceHandler.PARAM_URI, photo.getUri());
            // The uploads all start at once, one per photo.
            uploads.add(operationFactory.newOperation(MessagesOperationTypes.UPLOAD_PHOTO, params).start());
        }
        // allAsList succeeds only when every upload does, giving the results in photo order, and
        // fails as soon as any upload fails.
        Futures.addCallback(Futures.allAsList(uploads), new FutureCallback<List<OperationResult>>() {
            @Override
            public void onSuccess(List<OperationResult> results) {
                List<Share> shares = new ArrayList<Share>();
                for (OperationResult result : results) {
                    // Each result's data is taken as the uploaded photo's URL string and becomes
                    // one share holding a single photo media.
                    shares.add(new ShareBuilder().setMedia(ImmutableList.of(
                            new ShareMediaBuilder().setType("photo").setSrc((String) result.getResultData()).build())).build());
                }
                progress.hide();
                // Cleared before calling send again, because send returns at once while the flag
                // is set.
                sending = false;
                photoShares = shares;
                // send now finds photoShares set and goes on to create the threads.
                send();
            }

            @Override
            public void onFailure(Throwable error) {
                progress.hide();
                sending = false;
                // After a failed upload photoShares stays null, so the next Send uploads the
                // photos again.
                ServiceErrorDialogs.showError(BroadcastActivity.this, ServiceException.forException(error));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * These static helpers give the listener classes in this package access to the activity's
     * private state and actions.
     */
    static void finishBroadcast(BroadcastActivity activity) {
        activity.finish();
    }

    static BroadcastScreen getCurrentScreen(BroadcastActivity activity) {
        return activity.currentScreen;
    }

    static SendErrorDialogHelper getErrorDialogHelper(BroadcastActivity activity) {
        return activity.errorDialogHelper;
    }

    /** Records a step of the flow with the thread (when known), the send mode and a count. */
    static void logEvent(BroadcastActivity activity, String name, String threadId, SendMode sendMode, int count) {
        // Every event of this flow is tagged with the broadcast module, the send mode and a count.
        activity.analyticsLogger.reportEvent(new AnalyticsEvent(name).setModule("broadcast")
                .addParameter("thread_id", threadId).addParameter("send_mode", sendMode.toString()).addValue("count", count));
    }

    static void onSendClicked(BroadcastActivity activity) {
        activity.send();
    }

    /** Takes the people picked on the picker as the recipients. */
    static void onDoneClicked(BroadcastActivity activity) {
        // Only the picks are copied here; this method neither closes the picker nor changes
        // currentScreen.
        ContactMultipickerFragment picker = (ContactMultipickerFragment) activity.getSupportFragmentManager().findFragmentByTag(PICKER_TAG);
        if (picker != null) {
            // With no picker found, the recipients stay as they were.
            activity.recipients = picker.getPickedUsers();
        }
    }
}
