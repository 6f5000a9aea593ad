/*
 * Checks a typed phone number, asks the server through a service operation to send a code to it,
 * and on success records the number in shared preferences and moves the NUX to its next step; a
 * skip button moves on with ACTION_SKIP instead. Dependencies come from the injector in onCreate
 * and views are bound in onViewCreated, and both must run before requestCode. The requesting flag
 * is set before the operation starts and cleared in either callback, so repeated taps cannot start
 * a second request while one is running.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.fragment.FbFragment;
import com.facebook.base.fragment.NavigableFragment;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.ops.DialogProgressIndicator;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.nux.NavigationLogs;
import com.facebook.messenger.neue.nux.NeueNuxActivity;
import com.facebook.messenger.neue.nux.NuxNavigationRequest;
import com.facebook.messenger.neue.nux.NuxNavigator;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

/**
 * The first step of phone confirmation: the user enters a number and the server sends a code to
 * it; the step can also be skipped.
 */
public class PhoneConfirmationRequestFragment extends FbFragment implements NavigableFragment {
    /**
     * Passed as the navigation action so the navigator can choose the step that follows a skip; a
     * successful request passes null instead.
     */
    static final String ACTION_SKIP = "RequestCodeFragment.action_skip";

    private FbSharedPreferences preferences;
    private Clock clock;
    private NuxNavigator navigator;
    private PhoneConfirmationLogger logger;
    private BlueServiceOperationFactory operationFactory;
    private EditText phoneNumberView;
    /**
     * True from the moment a request starts until its success or failure callback runs.
     */
    private boolean requesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FbInjector injector = getInjector();
        preferences = FbSharedPreferences.getInstance(injector);
        clock = TimeModule.SystemClockProvider.getInstance(injector);
        navigator = NuxNavigator.getInstance(injector);
        logger = new PhoneConfirmationLogger(AnalyticsLogger.getInstance(injector));
        operationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.orca_neue_phone_confirmation_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneNumberView = (EditText) view.findViewById(R.id.phone_confirmation_request_number);
        // The saved number is filled in only on first creation, so text restored after a
        // configuration change is not overwritten.
        if (savedInstanceState == null) {
            phoneNumberView.setText(preferences.getString(NeuePrefKeys.PHONE_NUMBER, ""));
        }
        Button sendButton = (Button) view.findViewById(R.id.phone_confirmation_request_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        view.findViewById(R.id.phone_confirmation_request_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.logSkipClick();
                navigate(ACTION_SKIP);
            }
        });
    }

    /** Asks the server to send a code to the entered number; on success goes to the code step. */
    private void requestCode() {
        final String number = phoneNumberView.getText().toString().trim();
        // The number is checked before the requesting flag, so a bad number always gets its
        // message, even while a request is running.
        if (!PhoneConfirmationFragment.PHONE_NUMBER_PATTERN.matcher(number).matches()) {
            PhoneConfirmationFragment.showMessage(getContext(), getString(R.string.phone_confirmation_bad_number));
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        logger.logRequestCodeClick();
        Bundle params = new Bundle();
        params.putParcelable("request_code_params", new RequestCodeMethod.Params(number));
        // A progress dialog stays up while the operation runs; the callback uses the direct
        // executor, so it runs on whichever thread completes the future.
        Futures.addCallback(operationFactory.newOperation(PhoneConfirmationServiceHandler.REQUEST_CODE_OPERATION, params)
                .setProgressIndicator(new DialogProgressIndicator(getContext(), R.string.phone_confirmation_sending))
                .start(), new OperationResultCallback() {
            @Override
            public void onSucceeded(OperationResult result) {
                requesting = false;
                // The number is stored as unconfirmed, together with the clock's current time as
                // the code request time, before the code step is shown.
                preferences.edit().putString(NeuePrefKeys.PHONE_NUMBER, number)
                        .putBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false)
                        .putLong(NeuePrefKeys.CODE_REQUEST_TIME, clock.now()).commit();
                // If the fragment is not resumed when the reply arrives, no navigation happens,
                // but the preferences are still written.
                if (isResumed()) {
                    navigate(null);
                }
            }

            @Override
            public void onFailed(ServiceException exception) {
                requesting = false;
                // A fragment already detached from its activity shows no message, because it has
                // no context to show one in.
                if (getActivity() != null) {
                    PhoneConfirmationFragment.showMessage(getContext(), PhoneConfirmationFragment.errorMessage(getContext(), exception));
                }
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Wraps this fragment, the action and a log tagged with source_module "request_code" in a
     * request, asks the navigator for the next intent and hands it to the hosting activity, which
     * must be a NeueNuxActivity for the cast to succeed.
     */
    private void navigate(String action) {
        NuxNavigationRequest request = new NuxNavigationRequest(this, action,
                new NavigationLogs(ImmutableMap.of("source_module", "request_code")));
        ((NeueNuxActivity) getActivity()).navigate(navigator.nextIntent(request));
    }
}
