/*
 * A dialog where the user enters a phone number and adds it as a contact through an ADD_CONTACT
 * service operation. The OK button is enabled only while the trimmed input is non-empty. A click
 * logs the action and starts at most one operation, whose stored future blocks duplicate starts
 * and switches the input area for a progress bar. onAddContactSucceeded opens either an invite
 * dialog or a contact-added dialog and then dismisses this one. onAddContactFailed logs the lookup
 * error and shows an error dialog. onCreateDialog reads caller_key and sets up the collaborators,
 * including the phone formatter, before onCreateView attaches them to the views.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.R;
import com.facebook.common.hardware.PhoneIsoCountryCode;
import com.facebook.common.util.StringUtils;
import com.facebook.contacts.server.AddContactParams;
import com.facebook.contacts.server.AddContactResult;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.ui.dialogs.DialogUtils;
import com.facebook.ui.errors.ErrorDialogBuilder;
import com.google.common.collect.Maps;
import com.google.common.base.CharMatcher;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;

import android.telephony.PhoneNumberFormattingTextWatcher;

public final class AddContactDialogFragment extends DialogFragment
{
	private Button okButton;
	private InputMethodManager inputMethodManager;
	private EditText phoneNumberInput;
	private BlueServiceOperationFactory serviceOperationFactory;
	/**
	 * Set when an operation starts and cleared when it succeeds or fails. While it is non-null a
	 * second start is ignored, progress is shown, and dismiss() cancels it.
	 */
	private ListenableFuture<OperationResult> addContactFuture;
	/**
	 * Kept so that dismiss() can close an error dialog that is still showing.
	 */
	private AlertDialog errorDialog;
	/**
	 * Logged as the source module when the dialog is shown.
	 */
	private String callerKey;
	private ProgressBar progressBar;
	private RelativeLayout inputContainer;
	private NeueNavigationLogger navigationLogger;
	private javax.inject.Provider<String> countryCodeProvider;
	private PhoneNumberFormattingTextWatcher phoneNumberFormatter;	

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle( STYLE_NORMAL, R.style.Theme_OrcaDialog_Neue );
	}

	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Bundle fragArguments = getArguments();
		// Requires caller_key, which newInstance sets. If the key is missing, checkNotNull throws
		// NullPointerException.
		callerKey = com.google.common.base.Preconditions.checkNotNull( fragArguments.getString( "caller_key" ) );

		Dialog dialog = new AddContactDialog( this, getContext(), getTheme() );

		FbInjector injector = FbInjector.get( getContext() );
		navigationLogger = injector.getInstance( NeueNavigationLogger.class );
		inputMethodManager = injector.getInstance(InputMethodManager.class);
		serviceOperationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
		countryCodeProvider = injector.getProvider(String.class, PhoneIsoCountryCode.class);
		// The formatter uses the country code available at creation time. onCreateView attaches it
		// to the input field, so it must exist first.
		phoneNumberFormatter = new PhoneNumberFormattingTextWatcher(countryCodeProvider.get());
		// Runs after navigationLogger and callerKey are assigned, since logDialogShown reads both.
		logDialogShown();

		Window window = dialog.getWindow();
		// The keyboard opens together with the dialog.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		DialogUtils.configureDialog(dialog);
		return dialog;
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View orcaDialog = inflater.inflate( R.layout.orca_add_contact_dialog, container, false );
		okButton = (Button) orcaDialog.findViewById( R.id.confirm_okay_button );
		phoneNumberInput = (EditText) orcaDialog.findViewById( R.id.phone_number_input );
		progressBar = (ProgressBar) orcaDialog.findViewById( R.id.add_contact_operation_progress );
		inputContainer = (RelativeLayout) orcaDialog.findViewById( R.id.add_contact_input_container );

		okButton.setOnClickListener( new AddContactClickListener( this ) );
		phoneNumberInput.addTextChangedListener( phoneNumberFormatter );
		phoneNumberInput.addTextChangedListener( new PhoneNumberTextChangedListener( this ) );
		// Sets the starting state, so an empty field leaves OK disabled until text is typed.
		updateOkayButtonState();
		return orcaDialog;
	}

	/**
	 * The click is logged before the start guard. A second click during a pending lookup is still
	 * logged but starts no new operation.
	 */
	void onAddButtonClicked()
	{
		logAddButtonClicked();
		startAddContactOperation();
	}

	private void startAddContactOperation()
	{
		// Ignores the request while a previous operation is still pending.
		if( addContactFuture == null )
		{
			// Only leading and trailing whitespace is removed. For example, "  555 1234 " becomes
			// "555 1234", with the inner space kept.
			AddContactParams params = AddContactParams.forPhoneNumber( getTrimmedPhoneNumber() );
			Bundle bundle = new Bundle();
			bundle.putParcelable( "addContactParams", params );
			addContactFuture = serviceOperationFactory.newOperation( ContactsOperationTypes.ADD_CONTACT, bundle ).start();
			// With directExecutor, the callback runs on whatever thread completes the future. The
			// callback also receives the params.
			com.google.common.util.concurrent.Futures.addCallback( addContactFuture, new AddContactFutureCallback(this, params), com.google.common.util.concurrent.MoreExecutors.directExecutor());
			// Called after the future is assigned, so the input area hides and the progress bar
			// appears.
			updateProgressVisibility();
		}
	}

	void onPhoneNumberChanged()
	{
		updateOkayButtonState();
	}

	private void updateOkayButtonState()
	{
		// An input of "   " trims to empty and disables OK.
		if( StringUtils.isEmpty( getTrimmedPhoneNumber() ) )
		{
			okButton.setEnabled( false );
		}
		else
		{
			okButton.setEnabled( true );
		}
	}

	private String getTrimmedPhoneNumber()
	{
		String editTextContents = phoneNumberInput.getText().toString();
		return CharMatcher.whitespace().trimFrom( editTextContents );
	}

	void onAddContactSucceeded( OperationResult result )
	{
		// Cleared first, so dismiss() below finds no pending future to cancel.
		addContactFuture = null;
		// As on the failure path, the UI is touched only while a context exists and isVisible()
		// and isResumed() both hold.
		if( getContext() == null || !isVisible() || !isResumed() )
		{
			return;
		}
		AddContactResult addResult = (AddContactResult) result.getResultData();
		// A contact with no linked profile gets the invite dialog, which uses the number currently
		// in the field. Otherwise the contact-added dialog receives the whole result. In both
		// cases the new dialog is shown before this one dismisses itself.
		if( addResult.contact.getLinkedProfile() == null )
		{
			InviteContactDialogFragment contactDialog = InviteContactDialogFragment.newInstance( getTrimmedPhoneNumber(), "AddContactDialogFragment" );
			contactDialog.show( getFragmentManager(), "invite_contact_dialog_tag" );
		}
		else
		{
			ContactAddedDialogFragment crouton = ContactAddedDialogFragment.newInstance( addResult, "AddContactDialogFragment" );
			crouton.show( getFragmentManager(), "contact_added_dialog_tag" );
		}
		dismiss();
	}

	void onAddContactFailed( ServiceException error, String phoneNumber )
	{
		// Logged before the visibility check, so a failure is recorded even when the UI is no
		// longer showing.
		logLookupFailure( error, phoneNumber );
		// Cleared before updateProgressVisibility so the input area returns and the user can
		// retry.
		addContactFuture = null;

		Context fragContext = getContext();
		// The UI is touched only while a context exists and isVisible() and isResumed() both hold.
		// Otherwise the failure is only logged and the future cleared.
		if( fragContext != null && isVisible() && isResumed() )
		{
			updateProgressVisibility();
			// Stored so that dismiss() can close it.
			errorDialog = ErrorDialogBuilder.create( fragContext ).setTitle( R.string.app_error_dialog_title ).setServiceException( error ).show();
		}
	}

	private void updateProgressVisibility()
	{
		// Invisible views keep their layout space, so the dialog does not resize when they swap.
		inputContainer.setVisibility( addContactFuture == null ? View.VISIBLE : View.INVISIBLE );
		progressBar.setVisibility( addContactFuture != null ? View.VISIBLE : View.INVISIBLE );
	}

	// Cancels a pending lookup, closes the error dialog and hides the keyboard before dismissing
	@Override
	public final void dismiss()
	{
		if( addContactFuture != null )
		{
			// Passing true allows the running task to be interrupted.
			addContactFuture.cancel( true );
		}

		if( errorDialog != null )
		{
			errorDialog.dismiss();
			errorDialog = null;
		}
		// getView() provides the window token for hiding the keyboard, so the view must still
		// exist when this runs.
		inputMethodManager.hideSoftInputFromWindow( getView().getWindowToken(), 0 );
		// Allowing state loss lets dismissal proceed even after the host has saved its instance
		// state, where a plain dismiss would throw.
		super.dismissAllowingStateLoss();
	}

	@Override
	public final void onCancel( DialogInterface dialog )
	{
		// Called when the dialog is cancelled, for example with back or an outside touch, and not
		// when dismiss() is called directly.
		super.onCancel( dialog );
		logDialogCancelled();
	}

	private void logDialogShown()
	{
		// The dialog is the destination and the caller key is the source, following
		// logModuleNavigation's argument order.
		navigationLogger.logModuleNavigation( "AddContactDialogFragment", callerKey );
	}

	private void logDialogCancelled()
	{
		navigationLogger.logClick( "add_contact_dialog_cancel" );
	}
	private void logAddButtonClicked()
	{
		navigationLogger.logClick( "click_add_contact_by_phone_number" );
	}

	private void logLookupFailure( ServiceException error, String phoneNumber )
	{
		// logLookupError adds "error" and, when present, "api_error_code" to this same map.
		HashMap<String, String> params = Maps.newHashMap();
		params.put( "phone_number", phoneNumber );
		navigationLogger.logLookupError( "operation_look_up_phone_number", error, params );
	}

	/**
	 * The only place shown that sets caller_key, which onCreateDialog requires.
	 */
	public static AddContactDialogFragment newInstance( String callerKey )
	{
		AddContactDialogFragment contactDialog = new AddContactDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("caller_key", callerKey);
		contactDialog.setArguments( bundle );
		return contactDialog;
	}
}
