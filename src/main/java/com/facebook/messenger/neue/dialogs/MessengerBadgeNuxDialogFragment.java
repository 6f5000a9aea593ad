/*
 * Shows the Messenger badge introduction dialog, with the logged-in user's tile carrying the
 * Messenger badge and a single button. onCreate reads the required callerKey. onCreateDialog then
 * gets the logger, logs the shown navigation, and fetches the preferences and the logged-in user
 * key provider that later steps use. Dismissing through dismiss() stores the value 2 under the
 * badge NUX preference key and logs a dismiss event before the dialog closes.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.R;
import com.facebook.auth.inject.LoggedInUserKeyProvider;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.orca.prefs.MessengerPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.ui.dialogs.DialogUtils;
import com.facebook.user.model.UserKey;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.facebook.widget.tiles.TileBadge;

public final class MessengerBadgeNuxDialogFragment extends DialogFragment
{
	private Button nuxButton;
	private FbSharedPreferences sharedPreferences;
	private String callerKey;
	private NeueNavigationLogger navigationLogger;
	private UserTileView profileImage;

	private javax.inject.Provider<UserKey> userKeyProvider;

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle( STYLE_NORMAL, R.style.Theme_OrcaDialog_Neue );
		// Read here, before onCreateDialog() logs it. newInstance must have set caller_key, or checkNotNull
		// throws.
		callerKey = com.google.common.base.Preconditions.checkNotNull( getArguments().getString( "caller_key" ) );
	}

	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Dialog dialog = super.onCreateDialog( savedInstanceState );

		FbInjector injector = FbInjector.get( getContext() );
		// The logger is fetched before the shown event is logged, and dismiss() uses it again.
		navigationLogger = injector.getInstance( NeueNavigationLogger.class );
		logDialogShown();
		// Used only by dismiss(), so this must have run before any dismissal.
		sharedPreferences = injector.getInstance( FbSharedPreferences.class );
		userKeyProvider = LoggedInUserKeyProvider.getLoggedInUserKeyProvider( injector );
		DialogUtils.configureDialog( dialog );
		return dialog;
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View messengerBadgeNuxDialogView = inflater.inflate( R.layout.messenger_badge_nux_dialog, container, false );
		nuxButton = (Button) messengerBadgeNuxDialogView.findViewById( R.id.messenger_badge_nux_button );
		profileImage = (UserTileView) messengerBadgeNuxDialogView.findViewById( R.id.messenger_badge_nux_profile_image );
		// userKeyProvider is assigned in onCreateDialog(), so it must run before this view method.
		profileImage.setParams( TileParams.forUserKeyWithOptions( userKeyProvider.get(), TileBadge.MESSENGER ) );
		nuxButton.setOnClickListener( new NuxButtonClickListener( this ) );
		return messengerBadgeNuxDialogView;
	}

	// Records the NUX state in preferences before dismissing
	@Override
	public final void dismiss()
	{
		// Stored on every dismissal through dismiss(), before the dismissal is logged and before
		// super.dismissAllowingStateLoss() runs.
		sharedPreferences.edit().putInt( MessengerPrefKeys.MESSENGER_BADGE_NUX_STATE, 2 ).commit();
		// Logged under this fragment's class name as the dialog parameter.
		logDialogDismissed();
		super.dismissAllowingStateLoss();
	}

	private void logDialogShown()
	{
		// This dialog is the destination and callerKey is the source.
		navigationLogger.logModuleNavigation( "MessengerBadgeNuxDialogFragment", callerKey );
	}

	private void logDialogDismissed()
	{
		navigationLogger.logDismiss( "MessengerBadgeNuxDialogFragment" );
	}

	/**
	 * Sets the caller_key argument that onCreate requires.
	 */
	public static MessengerBadgeNuxDialogFragment newInstance( String callerKey )
	{
		MessengerBadgeNuxDialogFragment fragment = new MessengerBadgeNuxDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("caller_key", callerKey);
		fragment.setArguments( bundle );
		return fragment;
	}
}
