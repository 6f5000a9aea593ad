/*
 * Builds analytics events for navigation, clicks, dismissals and operation results, and reports
 * each one through the injected AnalyticsLogger. Each public method creates a fresh event, adds
 * string parameters and typed values, then calls reportEvent once. Thread and picker clicks also
 * read thread state through the participant selector, the read-state checker and the presence
 * checker. Success and failure results share logResult, and optional maps of extra parameters are
 * copied onto events by addParams. The only state is the four collaborators set by the
 * constructor.
 */
package com.facebook.messenger.neue.analytics;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.contacts.picker.ContactPickerRow;
import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.http.protocol.ApiErrorResult;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.contacts.picker.ContactPickerSectionRow;
import com.facebook.orca.presence.PresenceVisibilityChecker;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadParticipantSelector;
import com.facebook.orca.threads.ThreadReadStateChecker;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class NeueNavigationLogger
{
	/**
	 * These collaborators are assigned only in the constructor. logThreadClick reads the three
	 * checkers, and every method reports through analyticsLogger.
	 */
	private ThreadParticipantSelector participantLookup;
	private ThreadReadStateChecker threadHelper;
	private PresenceVisibilityChecker messengerChecker;
	private AnalyticsLogger analyticsLogger;

	@Inject
	public NeueNavigationLogger( AnalyticsLogger analyticsLogger, ThreadReadStateChecker threadHelper, ThreadParticipantSelector participantLookup, PresenceVisibilityChecker messengerChecker )
	{
		this.analyticsLogger = analyticsLogger;
		this.threadHelper = threadHelper;
		this.participantLookup = participantLookup;
		this.messengerChecker = messengerChecker;
	}

	/**
	 * This is the only navigation method that sets the module to "neue_tab". neueSubTab may be
	 * null and is passed to addParameter as it is.
	 */
	public final void logNavigation( String sourceModule, String destModule, @Nullable String neueSubTab, String clickPoint )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "navigation" );
		analyticsEvent.setModule( "neue_tab" );
		analyticsEvent.addParameter( "source_module", sourceModule );
		analyticsEvent.addParameter( "dest_module", destModule );
		analyticsEvent.addParameter( "neue_sub_tab", neueSubTab );
		analyticsEvent.addParameter( "click_point", clickPoint );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * rowIndex and pageIndex are recorded as given, and no range is checked here. The unread flag
	 * comes from the read-state checker, not from the summary itself.
	 */
	public final void logThreadClick( ThreadSummary thread, int rowIndex, int pageIndex )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "navigation" );
		analyticsEvent.addParameter( "source_module", "thread_list" );
		analyticsEvent.addParameter( "dest_module", "thread" );

		// If the selector returns null, contact_id is left out and the remaining fields are still
		// logged.
		ThreadParticipant otherParticipant = participantLookup.selectParticipantForThread( thread );
		if( otherParticipant != null )
		{
			analyticsEvent.addParameter( "contact_id", otherParticipant.getUserKey().getId() );
		}
		analyticsEvent.addParameter( "thread_id", thread.getThreadId() );
		analyticsEvent.addValue( "row_index", rowIndex );
		analyticsEvent.addValue( "page_index", pageIndex );
		analyticsEvent.addValue( "unread", threadHelper.isUnread( thread ) );
		analyticsEvent.addValue( "last_msg_ts", thread.getLastActivityTime() );
		analyticsEvent.addValue( "canonical", thread.isCanonicalThread() );
		// Only canonical threads get on_messenger, looked up from the other user's key. Other
		// threads report canonical as false and carry no presence value.
		if( thread.isCanonicalThread() )
		{
			analyticsEvent.addValue( "on_messenger", messengerChecker.isPresenceEnabled( thread.getOtherUserKey() ) );
		}

		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * The spec decides the target fields and the runtime type of the row decides the section
	 * details. If the spec has neither recipient info nor a thread id, the event has no row_type
	 * and no target id.
	 */
	public final void logPickerClick( ThreadViewSpec threadViewSpec, String pickerTab, ContactPickerRow row, int rowIndex, int pageIndex, int numRows )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "navigation" );
		analyticsEvent.addParameter( "source_module", "people" );
		analyticsEvent.addParameter( "dest_module", "thread" );
		// Recipient info takes precedence. A spec with both recipient info and a thread id logs
		// contact_id with row_type "contact" and no thread_id.
		if( threadViewSpec.hasRecipientInfo() )
		{
			analyticsEvent.addParameter( "contact_id", threadViewSpec.getRecipientInfo().getUserIdentifier().getValue() );
			analyticsEvent.addParameter( "row_type", "contact" );
		}
		else if( threadViewSpec.hasThreadId() )
		{
			analyticsEvent.addParameter( "thread_id", threadViewSpec.getThreadId() );
			analyticsEvent.addParameter( "row_type", "thread" );
		}
		analyticsEvent.addParameter( "picker_tab", pickerTab );
		analyticsEvent.addValue( "row_index", rowIndex );
		analyticsEvent.addValue( "page_index", pageIndex );
		analyticsEvent.addValue( "num_rows", numRows );

		// User rows add the section, the friend flag and, only while online, availability
		// ("mobile" if on mobile, otherwise "web"). Section rows add just the section, and any
		// other row type adds nothing here.
		if( row instanceof ContactPickerUserRow )
		{
			ContactPickerUserRow contactRow = (ContactPickerUserRow) row;
			analyticsEvent.addParameter( "picker_section", ( (ContactPickerUserRow) row ).getSection().toString() );
			if( contactRow.isOnline() )
			{
				analyticsEvent.addParameter( "availability", contactRow.isOnMobile() ? "mobile" : "web" );
			}
			analyticsEvent.addValue( "is_friend", contactRow.getUser().isFriend() );
		}
		else if( row instanceof ContactPickerSectionRow )
		{
			analyticsEvent.addParameter( "picker_section", ( (ContactPickerSectionRow) row ).getSection().toString() );
		}

		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * The event is made by the logger's createEvent with false as its second argument.
	 * logPickerSelection below uses createSimpleEvent instead, and both add only picker_tab.
	 */
	public final void logPickerEvent( String pickerTab, String eventName )
	{
		AnalyticsEvent analyticsEvent = analyticsLogger.createEvent( eventName, false );
		analyticsEvent.addParameter( "picker_tab", pickerTab );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	public final void logPickerSelection( String pickerTab, String eventName )
	{
		AnalyticsEvent analyticsEvent = analyticsLogger.createSimpleEvent( eventName );
		analyticsEvent.addParameter( "picker_tab", pickerTab );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * A click event whose object is the sub-tab name. It has no source or destination parameters.
	 */
	public final void logNeueSubTabClick( String subTabName )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "click" );
		analyticsEvent.setModule( "neue_sub_tab" );
		analyticsEvent.setObject( subTabName );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * click_point is added only when it is non-null. thread_id is always read from the spec.
	 */
	public final void logThreadNavigation( String sourceModule, String destModule, ThreadViewSpec threadViewSpec, String clickPoint )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "navigation" );
		analyticsEvent.addParameter( "source_module", sourceModule );
		analyticsEvent.addParameter( "dest_module", destModule );
		if( clickPoint != null )
		{
			analyticsEvent.addParameter( "click_point", clickPoint );
		}
		analyticsEvent.addParameter( "thread_id", threadViewSpec.getThreadId() );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * The event name is the action itself, with no parameters attached.
	 */
	public final void logClick( String actionName )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( actionName );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * Reports is_success true with no extra parameters.
	 */
	public final void logSuccessEvent( String actionName )
	{
		logResult( actionName, true, null );
	}

	/**
	 * A null map is replaced by a new one. A map passed in is modified in place, so the caller
	 * sees the added "error" and "api_error_code" entries afterwards.
	 */
	public final void logLookupError( String actionName, ServiceException error, HashMap<String, String> params )
	{
		if( params == null )
		{
			params = Maps.newHashMap();
		}
		params.put( "error", error.getErrorCode().toString() );
		// The error data must be an ApiErrorResult or null. api_error_code is added only when it
		// is present, with an integer such as 100 stored as the string "100".
		ApiErrorResult errorResult = (ApiErrorResult) error.getOperationResult().getErrorData();
		if( errorResult != null )
		{
			params.put( "api_error_code", String.valueOf( errorResult.getErrorCode() ) );
		}

		logResult( actionName, false, params );
	}

	/**
	 * Shared by the success and failure paths. is_success is a typed value, and any map entries
	 * are added after it.
	 */
	private void logResult( String actionName, boolean success, Map<String, String> params )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( actionName ).addValue( "is_success", success );
		addParams( analyticsEvent, params );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * Passes a null map, so the event carries only source_module and dest_module.
	 */
	public final void logModuleNavigation( String destModule, String sourceModule )
	{
		logModuleNavigationWithParams( destModule, sourceModule, null );
	}

	/**
	 * The destination comes first and the source second. For example,
	 * logModuleNavigation("AddContactDialogFragment", callerKey) logs the dialog as dest_module
	 * and the caller as source_module.
	 */
	public final void logModuleNavigationWithParams( String destModule, String sourceModule, Map<String, String> params )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "navigation" ).addParameter( "source_module", sourceModule ).addParameter( "dest_module", destModule );
		addParams( analyticsEvent, params );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * The view name goes into the "dialog" parameter of a "dismiss" event.
	 */
	public final void logDismiss( String viewName )
	{
		AnalyticsEvent analyticsEvent = new AnalyticsEvent( "dismiss" ).addParameter( "dialog", viewName );
		analyticsLogger.reportEvent( analyticsEvent );
	}

	/**
	 * A null map adds nothing. Otherwise each entry becomes a string parameter in the map's
	 * iteration order, which for a HashMap is unspecified.
	 */
	private static void addParams( AnalyticsEvent analyticsEvent, Map<String, String> params )
	{
		if( params != null )
		{
			for( Map.Entry<String, String> entry : params.entrySet() )
			{
				analyticsEvent.addParameter( entry.getKey(), entry.getValue() );
			}
		}
	}
}
