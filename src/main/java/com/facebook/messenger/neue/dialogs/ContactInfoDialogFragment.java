/*
 * Shows a user's tile and display name, fetches that user's address-book contact, and offers a
 * message button plus a delete option when the contact is not a friend. onCreateDialog reads the
 * required UserWithIdentifier argument and starts a contact fetch whose listener is given this
 * fragment. bindAddressBookInfo and updateDeleteContactVisibility dereference the contact field,
 * so they can run only after it is set. Opening the thread starts ThreadViewActivity with a
 * recipient spec, and deleting hands off to DeleteContactDialogFragment. Both paths then close
 * this dialog through dismiss(), which allows state loss.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.context.ContextUtils;
import com.facebook.common.util.StringUtils;
import com.facebook.content.ActivityStarter;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.server.DeleteContactParams;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.graphql.enums.FriendshipStatus;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.orca.threadview.ThreadViewContactFetcher;
import com.facebook.ui.dialogs.DialogUtils;
import com.facebook.user.model.RecipientInfo;
import com.facebook.user.model.User;
import com.facebook.user.model.UserWithIdentifier;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.facebook.widget.tiles.TileBadge;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;

public final class ContactInfoDialogFragment extends DialogFragment
{
	private TextView addressBookText;
	private TextView deleteContactView;
	/**
	 * Package-private and never assigned by the methods shown here. It stays null until something
	 * sets it, and the bind methods dereference it.
	 */
	Contact contact;
	private ActivityStarter secureContextHelper;
	private UserWithIdentifier userWithIdentifier;

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle( STYLE_NORMAL, R.style.Theme_OrcaDialog_Neue );
	}

	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Dialog dialog = super.onCreateDialog( savedInstanceState );

		FbInjector injector = FbInjector.get( getContext() );
		secureContextHelper = ActivityStarter.getInstance(injector);

		Bundle arguments = com.google.common.base.Preconditions.checkNotNull( getArguments(), "ContactInfoDialogFragment needs arguments" );
		userWithIdentifier = com.google.common.base.Preconditions.checkNotNull( (UserWithIdentifier) arguments.getParcelable( "dialog_user_with_identifier" ), "ContactInfoDialogFragment needs a UserWithIdentifier" );

		ThreadViewContactFetcher threadViewContactFetcher = ThreadViewContactFetcher.getInstance( injector );
		threadViewContactFetcher.setListener(new ContactFetchCallback(this));
		// The fetch is keyed by the user's key from the argument, and the result is delivered to
		// the listener set just above.
		threadViewContactFetcher.fetchContact(userWithIdentifier.getUser().getUserKey(), DataFreshnessParam.STALE_DATA_OKAY);

		// A tap outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside( true );

		DialogUtils.configureDialog( dialog );
		return dialog;
	}

	void bindAddressBookInfo()
	{
		Builder contactInfoList = ImmutableList.builder();
		// Only the first name entry is considered, and it is skipped entirely when there are no
		// entries.
		if( !contact.getNameEntries().isEmpty() )
		{
			String contactName = contact.getNameEntries().get( 0 ).getPrimaryField().getValue().getText();
			String normalizedName = Strings.nullToEmpty( contactName );
			String userName = Strings.nullToEmpty( contact.getName().getDisplayName() );
			// The address-book name is shown only when it is non-empty and differs from the
			// display name ignoring case. For example, "ann lee" against a display name of "Ann
			// Lee" compares as 0 and is left out.
			if( !StringUtils.isEmpty( contactName ) && ( normalizedName.compareToIgnoreCase( userName ) != 0 ) )
			{
				contactInfoList.add( contactName );
			}
		}
		if( !contact.getPhones().isEmpty() )
		{
			// Only the first phone's display number is shown.
			contactInfoList.add( contact.getPhones().get( 0 ).getDisplayNumber() );
		}
		// Parts are joined with a spaced en dash. A name A and number N give "A – N", a single
		// part shows alone, and no parts give an empty string.
		addressBookText.setText( Joiner.on( " \u2013 " ).skipNulls().join( contactInfoList.build() ) );
	}

	void updateDeleteContactVisibility()
	{
		// Any status other than ARE_FRIENDS reveals the option and attaches its listener. For
		// friends, the view keeps the visibility set in the layout.
		if( contact.getFriendshipStatus() != FriendshipStatus.ARE_FRIENDS )
		{
			deleteContactView.setVisibility( View.VISIBLE );
			deleteContactView.setOnClickListener( new DeleteContactClickListener( this ) );
		}
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View contactInfoView = inflater.inflate( R.layout.orca_contact_info_dialog, container, false );
		UserTileView profilePicture = (UserTileView) contactInfoView.findViewById( R.id.contact_dialog_profile_image );
		TextView displayName = (TextView) contactInfoView.findViewById( R.id.display_name );
		addressBookText = (TextView) contactInfoView.findViewById( R.id.address_book_name_and_phone_number );
		deleteContactView = (TextView) contactInfoView.findViewById( R.id.delete_contact );
		Button openThreadButton = (Button) contactInfoView.findViewById( R.id.message_button );

		User user = userWithIdentifier.getUser();
		// Messenger users get the Messenger badge and everyone else gets the Facebook badge.
		profilePicture.setParams( TileParams.forUserWithOptions( user, user.isMessengerUser() ? TileBadge.MESSENGER : TileBadge.FACEBOOK ) );
		displayName.setText( userWithIdentifier.getUser().getDisplayName() );
		openThreadButton.setOnClickListener( new MessageButtonClickListener( this ) );
		return contactInfoView;
	}

	void openThreadView()
	{
		// The thread is addressed by recipient built from the argument user, not by a thread id.
		ThreadViewSpec threadViewSpec = ThreadViewSpec.forRecipient( RecipientInfo.fromUser( userWithIdentifier ) );
		Intent intent = new Intent( getContext(), ThreadViewActivity.class );
		intent.putExtra( "thread_view_spec", threadViewSpec );
		secureContextHelper.startActivity( intent, getContext() );
		// The transition is applied only when an Activity is found in the context chain, since
		// getHostActivity throws IllegalStateException when there is none.
		if( hasHostActivity() )
		{
			getHostActivity().overridePendingTransition( R.anim.orca_enter_from_right, R.anim.orca_fading_exit );
		}
		dismiss();
	}

	private boolean hasHostActivity()
	{
		return ContextUtils.findContextOfType( getContext(), Activity.class ) != null;
	}

	private Activity getHostActivity()
	{
		Activity activity = ContextUtils.findContextOfType( getContext(), Activity.class );
		if( activity == null )
		{
			throw new IllegalStateException( "Fragment is not hosted inside an activity" );
		}
		return activity;
	}

	void confirmDeleteContact()
	{
		// Both of the contact's ids go into the delete params. The confirmation dialog is shown
		// before this one dismisses itself.
		DeleteContactDialogFragment deleteContactDialog = DeleteContactDialogFragment.newInstance( new DeleteContactParams( contact.getContactId(), contact.getId() ) );
		deleteContactDialog.show( getFragmentManager(), "delete_contact_dialog_tag" );
		dismiss();
	}

	/**
	 * Sets the argument that onCreateDialog requires, and without which it fails with its
	 * checkNotNull message.
	 */
	public static ContactInfoDialogFragment newInstance( UserWithIdentifier user )
	{
		ContactInfoDialogFragment dialog = new ContactInfoDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable( "dialog_user_with_identifier", user );
		dialog.setArguments( arguments );
		return dialog;
	}

	// Dismisses the dialog
	@Override
	public final void dismiss()
	{
		// Allowing state loss lets the dialog close even after the host has saved its state, so
		// calls from async callbacks do not throw.
		super.dismissAllowingStateLoss();
	}
}
