/*
 * Runs the code-entry screen. onCreate gathers the services and builds the skip-state provider and
 * two broadcast receivers; onViewCreated wires the views; onResume and onPause register and
 * release the receivers and the skip scheduler. Continue goes through onConfirmPhoneClick, which
 * starts a confirm operation whose callback uses the static helpers to record success, log
 * failures, show errors and move on. Resend requests a fresh code, stores the number and request
 * time, and restarts the skip timing. Moves go through navigate to the hosting NeueNuxActivity,
 * and one that arrives while the fragment is not resumed waits in pendingNavigation until
 * onResume.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.CrossFbProcessBroadcast;
import com.facebook.base.broadcast.LocalBroadcast;
import com.facebook.base.broadcast.SelfRegistrableReceiver;
import com.facebook.base.fragment.FbFragment;
import com.facebook.base.fragment.NavigableFragment;
import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.ops.DialogProgressIndicator;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.http.protocol.ApiErrorResult;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.nux.IsDelaySkipPhoneConfirmationEnabled;
import com.facebook.messenger.neue.nux.NavigationLogs;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.messenger.neue.nux.NuxNavigationRequest;
import com.facebook.messenger.neue.nux.NuxNavigator;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.regex.Pattern;

import javax.inject.Provider;

/**
 * The code-entry step of phone confirmation: the number (editable) and the code the server sent
 * to it. A code found in an incoming SMS is filled in and confirmed at once. Continue confirms the
 * code with the server; the code can be sent again, and the step skipped once the skip delay is
 * over.
 */
public class PhoneConfirmationFragment extends FbFragment implements NavigableFragment {
    /**
     * An optional plus, one digit, then 5 to 19 digits, spaces, parentheses or hyphens. "555 1234"
     * matches (a 5 and then 7 more characters); "12345" does not (only 4 after the first digit).
     */
    static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("\\+?[0-9][0-9 ()-]{5,19}");
    /**
     * 300000 ms is five minutes, measured from the stored code request time.
     */
    private static final long SKIP_DELAY_MS = 300000L;

    private FbSharedPreferences preferences;
    private Clock clock;
    private NuxNavigator navigator;
    private PhoneConfirmationLogger logger;
    private BlueServiceOperationFactory operationFactory;
    private SkipPhoneConfirmationScheduler scheduler;
    private Provider<Boolean> stateProvider;
    private SelfRegistrableReceiver codeReceiver;
    private SelfRegistrableReceiver skippableReceiver;
    private EditText phoneNumberView;
    private EditText codeView;
    private Button continueButton;
    private TextView waitingView;
    private TextView skipView;
    /**
     * Whether the skip link may be shown; recomputed from stateProvider on resume and after a
     * resend.
     */
    private boolean skippable;
    /**
     * Set anew on each Continue tap and read afterwards to decide whether to navigate at once.
     */
    private boolean numberAlreadyConfirmed;
    /**
     * Non-null while a confirm request is running, which blocks a second one; cleared on both
     * success and failure.
     */
    private ListenableFuture<OperationResult> confirmOperation;
    /**
     * A navigation that arrived while the fragment was not resumed; it is replayed once in
     * onResume.
     */
    private Intent pendingNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FbInjector injector = getInjector();
        preferences = FbSharedPreferences.getInstance(injector);
        navigator = NuxNavigator.getInstance(injector);
        logger = new PhoneConfirmationLogger(AnalyticsLogger.getInstance(injector));
        operationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
        scheduler = SkipPhoneConfirmationScheduler.getInstance(injector);
        clock = TimeModule.SystemClockProvider.getInstance(injector);
        final Provider<TriState> delaySkip = injector.getProvider(TriState.class, IsDelaySkipPhoneConfirmationEnabled.class);
        // Skipping is allowed at once unless the delay gate is on; then 5 minutes after the request.
        stateProvider = new Provider<Boolean>() {
            @Override
            public Boolean get() {
                if (!delaySkip.get().asBoolean(false)) {
                    return true;
                }
                // With no stored request time the default is now, so the elapsed time is 0 and
                // skipping stays off. For example, a request at t checked at t+200000 gives false,
                // and at t+300000 gives true.
                long requestTime = preferences.getLong(NeuePrefKeys.CODE_REQUEST_TIME, clock.now());
                return clock.now() - requestTime >= SKIP_DELAY_MS;
            }
        };
        // Local broadcast through which the code found in an incoming SMS arrives; registered only
        // while the fragment is resumed.
        codeReceiver = injector.getInstance(BroadcastManager.class, LocalBroadcast.class).obtainReceiverBuilder()
                .addActionReceiver(PhoneConfirmationSmsReceiver.ACTION_CODE_RECEIVED, new BroadcastActionReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent, ActionBroadcastReceiver receiver) {
                        onCodeReceived(intent.getStringExtra(PhoneConfirmationSmsReceiver.EXTRA_CODE));
                    }
                })
                .build();
        // The skippable notice comes as a cross-process broadcast and is handled by
        // PhoneConfirmationReceiver; it too is registered only between onResume and onPause.
        skippableReceiver = injector.getInstance(BroadcastManager.class, CrossFbProcessBroadcast.class).obtainReceiverBuilder()
                .addActionReceiver("com.rennevik.orca.notify.ACTION_NUX_SKIPPABLE", new PhoneConfirmationReceiver(this))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.orca_neue_phone_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneNumberView = (EditText) view.findViewById(R.id.phone_confirmation_number);
        codeView = (EditText) view.findViewById(R.id.phone_confirmation_code);
        continueButton = (Button) view.findViewById(R.id.phone_confirmation_continue);
        waitingView = (TextView) view.findViewById(R.id.phone_confirmation_waiting);
        skipView = (TextView) view.findViewById(R.id.phone_confirmation_skip);
        TextView termsView = (TextView) view.findViewById(R.id.phone_confirmation_terms);

        // The watcher is added before the stored number is set, so it also sees the prefilled
        // text.
        phoneNumberView.addTextChangedListener(new PhoneNumberTextWatcher(this));
        // On re-creation the EditText restores its own text, so the stored number is filled in
        // only the first time.
        if (savedInstanceState == null) {
            phoneNumberView.setText(preferences.getString(NeuePrefKeys.PHONE_NUMBER, ""));
        }
        // Continue starts enabled only when the current text matches the number pattern.
        continueButton.setEnabled(PHONE_NUMBER_PATTERN.matcher(phoneNumberView.getText()).matches());
        continueButton.setOnClickListener(new ConfirmPhoneClickListener(this));
        view.findViewById(R.id.phone_confirmation_resend).setOnClickListener(new ResendCodeClickListener(this));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick();
            }
        });

        String terms = getString(R.string.phone_confirmation_terms);
        String link = getString(R.string.phone_confirmation_terms_link);
        SpannableString termsText = new SpannableString(terms);
        // If the link text is not found in the terms, indexOf returns -1 and the span starts at 0;
        // the end is clamped to the text length. For example, terms "Read the Terms" with link
        // "Terms" gives a span from 9 to 14.
        int start = Math.max(0, terms.indexOf(link));
        termsText.setSpan(new TermsClickableSpan(this, getResources().getColor(R.color.phone_confirmation_link)),
                start, Math.min(terms.length(), start + link.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsView.setText(termsText);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        codeReceiver.register();
        skippableReceiver.register();
        // Skippability is recomputed because time may have passed while paused, and the view
        // refresh has to come after it.
        updateState(this, stateProvider.get());
        refreshViews(this);
        // The scheduler gets fresh view references on each resume, since onPause clears them.
        scheduler.setViews(waitingView, skipView);
        scheduler.start();
        if (pendingNavigation != null) {
            // The field is cleared before navigating so the move is replayed only once.
            Intent intent = pendingNavigation;
            pendingNavigation = null;
            navigate(intent);
        }
    }

    @Override
    public void onPause() {
        // Pending callbacks are removed and the views released so scheduled runnables do not
        // change this screen while it is paused. The receivers stop so that codes are not handled
        // off-screen.
        scheduler.removePendingCallbacks();
        scheduler.clearViews();
        codeReceiver.unregister();
        skippableReceiver.unregister();
        super.onPause();
    }

    /** A code read from an SMS: fills it in and confirms, as a tap on Continue would. */
    private void onCodeReceived(String code) {
        // Does nothing when the code is missing or before the views exist.
        if (code == null || codeView == null) {
            return;
        }
        codeView.setText(code);
        // The click is simulated only when Continue is enabled, so with a number that does not
        // match the pattern the code is only filled in.
        if (continueButton.isEnabled()) {
            continueButton.performClick();
        }
    }

    private void onSkipClick() {
        logger.logSkipClick();
        // Skipping ends the wait, so the scheduler is dismissed before navigating.
        scheduler.dismiss();
        // The skip action is passed so the navigator can tell a skip from a normal finish of this
        // step.
        navigate(navigator.nextIntent(new NuxNavigationRequest(this, "PhoneConfirmationFragment.action_skip",
                new NavigationLogs(ImmutableMap.of("source_module", "confirm_phone")))));
    }

    /**
     * The cast requires the host to be NeueNuxActivity.
     */
    private void navigate(Intent intent) {
        ((NeueNuxActivity) getActivity()).navigate(intent);
    }

    private String enteredNumber() {
        // Trimmed so that surrounding spaces do not upset the pattern match or the comparison with
        // the stored number.
        return phoneNumberView.getText().toString().trim();
    }

    static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setTitle(R.string.phone_confirmation_error_title)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Confirms the entered code, unless the entered number is the one already confirmed. */
    static void onConfirmPhoneClick(PhoneConfirmationFragment fragment) {
        String number = fragment.enteredNumber();
        // A number counts as already confirmed when it equals the stored one and the confirmed
        // flag is set. Re-entering a stored, confirmed number unchanged therefore skips the server
        // call.
        fragment.numberAlreadyConfirmed = number.equals(fragment.preferences.getString(NeuePrefKeys.PHONE_NUMBER, null))
                && fragment.preferences.getBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false);
        // Returns early while a confirm is already running, so repeated taps send only one
        // request.
        if (fragment.numberAlreadyConfirmed || fragment.confirmOperation != null) {
            return;
        }
        String code = fragment.codeView.getText().toString().trim();
        // An empty code, after trimming, shows a prompt instead of sending a request.
        if (code.length() == 0) {
            showMessage(fragment.getContext(), fragment.getString(R.string.phone_confirmation_enter_code));
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("confirm_phone_params", new ConfirmPhoneMethod.Params(number, code));
        fragment.confirmOperation = fragment.operationFactory
                .newOperation(PhoneConfirmationServiceHandler.CONFIRM_CODE_OPERATION, params)
                .setProgressIndicator(new DialogProgressIndicator(fragment.getContext(), R.string.phone_confirmation_confirming))
                .start();
        // With the direct executor, the callback runs on whichever thread completes the future.
        Futures.addCallback(fragment.confirmOperation, new ConfirmPhoneOperationCallback(fragment), MoreExecutors.directExecutor());
    }

    static PhoneConfirmationLogger getLogger(PhoneConfirmationFragment fragment) {
        return fragment.logger;
    }

    static NuxNavigator getNavigator(PhoneConfirmationFragment fragment) {
        return fragment.navigator;
    }

    /** After a Continue tap: moves on at once only when there was nothing to confirm. */
    static void handleClickNavigation(PhoneConfirmationFragment fragment, Intent intent) {
        // When a confirm request was started instead, navigation waits for
        // handleSuccessNavigation.
        if (fragment.numberAlreadyConfirmed) {
            fragment.navigate(intent);
        }
    }

    /** After the server took the code: moves on now, or when the screen is back in front. */
    static void handleSuccessNavigation(PhoneConfirmationFragment fragment, Intent intent) {
        // When the fragment is not resumed, the intent is kept and onResume performs the move.
        if (fragment.isResumed()) {
            fragment.navigate(intent);
        } else {
            fragment.pendingNavigation = intent;
        }
    }

    static FbSharedPreferences getPreferences(PhoneConfirmationFragment fragment) {
        return fragment.preferences;
    }

    /** Keeps the confirmed number and drops the skip alarm and notification. */
    static void onConfirmSucceeded(PhoneConfirmationFragment fragment) {
        // Clearing the field lets a later Continue start a new request.
        fragment.confirmOperation = null;
        fragment.preferences.edit().putString(NeuePrefKeys.PHONE_NUMBER, fragment.enteredNumber()).commit();
        fragment.scheduler.dismiss();
    }

    static void logFailure(PhoneConfirmationFragment fragment, ServiceException exception) {
        fragment.confirmOperation = null;
        fragment.logger.logConfirmFailure(exception);
    }

    static void showError(PhoneConfirmationFragment fragment, ServiceException exception) {
        // A detached fragment has no context for a dialog, so the error is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        showMessage(fragment.getContext(), errorMessage(fragment.getContext(), exception));
    }

    /** The server's message for an API error, otherwise a general one. */
    static String errorMessage(Context context, ServiceException exception) {
        // An ApiErrorResult carrying a message yields that message. No operation result, other
        // error data or a null message all yield the general string.
        Object errorData = exception.getOperationResult() != null ? exception.getOperationResult().getErrorData() : null;
        if (errorData instanceof ApiErrorResult && ((ApiErrorResult) errorData).getErrorMessage() != null) {
            return ((ApiErrorResult) errorData).getErrorMessage();
        }
        return context.getString(R.string.phone_confirmation_error);
    }

    static void updateState(PhoneConfirmationFragment fragment, Boolean skippable) {
        // A null from the provider counts as not skippable.
        fragment.skippable = Boolean.TRUE.equals(skippable);
    }

    static Provider<Boolean> getStateProvider(PhoneConfirmationFragment fragment) {
        return fragment.stateProvider;
    }

    /** Shows the skip link once skipping is allowed. */
    static void refreshViews(PhoneConfirmationFragment fragment) {
        if (fragment.skipView != null) {
            // INVISIBLE rather than GONE keeps the link's space, so the layout does not shift when
            // the link appears.
            fragment.skipView.setVisibility(fragment.skippable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    static Button getContinueButton(PhoneConfirmationFragment fragment) {
        return fragment.continueButton;
    }

    static Pattern getPhoneNumberPattern(PhoneConfirmationFragment fragment) {
        // Ignores the fragment and returns the shared pattern.
        return PHONE_NUMBER_PATTERN;
    }

    static void logResendCodeClick(PhoneConfirmationFragment fragment) {
        fragment.logger.logResendCodeClick();
    }

    /** Asks the server for a new code for the entered number and restarts the skip delay. */
    static void resendCode(final PhoneConfirmationFragment fragment) {
        final String number = fragment.enteredNumber();
        // Checked against the trimmed text, with the same pattern that enables Continue.
        if (!PHONE_NUMBER_PATTERN.matcher(number).matches()) {
            showMessage(fragment.getContext(), fragment.getString(R.string.phone_confirmation_bad_number));
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("request_code_params", new RequestCodeMethod.Params(number));
        ListenableFuture<OperationResult> operation = fragment.operationFactory
                .newOperation(PhoneConfirmationServiceHandler.REQUEST_CODE_OPERATION, params)
                .setProgressIndicator(new DialogProgressIndicator(fragment.getContext(), R.string.phone_confirmation_sending))
                .start();
        Futures.addCallback(operation, new OperationResultCallback() {
            @Override
            public void onSucceeded(OperationResult result) {
                // Storing the number with confirmed set to false and the request time set to now
                // restarts the five-minute skip delay that stateProvider measures.
                fragment.preferences.edit().putString(NeuePrefKeys.PHONE_NUMBER, number)
                        .putBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false)
                        .putLong(NeuePrefKeys.CODE_REQUEST_TIME, fragment.clock.now()).commit();
                // Only a resumed screen is updated here; otherwise onResume recomputes the state
                // from the stored time.
                if (fragment.isResumed()) {
                    // Old callbacks are removed before the scheduler starts again, so the earlier
                    // timing does not fire.
                    fragment.scheduler.removePendingCallbacks();
                    // Right after a request, with the delay gate on, this gives not skippable, so
                    // the link is hidden again.
                    updateState(fragment, fragment.stateProvider.get());
                    refreshViews(fragment);
                    fragment.scheduler.start();
                    Toast.makeText(fragment.getContext(), R.string.phone_confirmation_code_sent, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(ServiceException exception) {
                // showError ignores the failure if the fragment is detached.
                showError(fragment, exception);
            }
        }, MoreExecutors.directExecutor());
    }

    static void logTermsClick(PhoneConfirmationFragment fragment) {
        fragment.logger.logTermsClick();
    }

    static void openTerms(PhoneConfirmationFragment fragment) {
        // Opens the terms URL from the string resource in whatever app handles a view intent.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(R.string.phone_confirmation_terms_url))));
    }
}
