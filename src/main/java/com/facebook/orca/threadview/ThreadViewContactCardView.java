/*
 * Shows one person's card and stays in step with a ThreadViewContactFetcher, whose listener it
 * becomes at construction. bindUser records the user, points the presence controller at a
 * one-person state, picks which action buttons show, and starts a fetch that accepts cached data.
 * onContactFetched or onContactFetchFailed then fill the section below the header. reset cancels
 * the fetch and clears the user, name and phones, so one card can be reused for another person.
 * Button taps go to the ContactCardActionListener when one is set; phone taps start the dialer
 * directly.
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.graphql.ContactPhone;
import com.facebook.contacts.server.FetchContactResult;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.contactcard.ContactCardActionListener;
import com.facebook.orca.contactcard.HeaderView;
import com.facebook.orca.contactcard.entry.PhoneEntryListener;
import com.facebook.orca.contactcard.entry.LabelValueRowView;
import com.facebook.orca.contactcard.entry.PhoneEntryView;
import com.facebook.orca.contactcard.entry.TextRowView;
import com.facebook.orca.presence.ThreadPresenceController;
import com.facebook.user.model.UserKey;

/**
 * The card of one person in the thread view: name, presence line and phone numbers (fetched as a
 * contact; a tap on one dials it), and buttons back to the conversation, to the map and, for the
 * person the thread is with, to call and to add people; for a group member, to write to them alone.
 */
public class ThreadViewContactCardView extends LinearLayout
    implements ContactFetchObserver, PhoneEntryListener {
  /**
   * Its replies come back through the two ContactFetchObserver methods below, because the
   * constructor registers this view as the fetcher's listener.
   */
  private final ThreadViewContactFetcher fetcher;
  private final HeaderView headerView;
  private final ThreadPresenceController presenceController;
  /**
   * Never null after setName. An empty value is what lets setDisplayName put in a fallback name.
   */
  private CharSequence name = "";
  private final LinearLayout phonesView;
  private final Button primaryButton;
  private final Button secondaryButton;
  private final Button mapButton;
  private ContactCardActionListener listener;
  /**
   * Null before bindUser and after reset. onContactFetched ignores any result while it is null.
   */
  private UserKey userKey;

  public ThreadViewContactCardView(Context context, ThreadViewContactFetcher fetcher) {
    super(context);
    this.fetcher = fetcher;
    setOrientation(VERTICAL);
    setPadding(24, 24, 24, 24);
    headerView = new HeaderView(context);
    headerView.setId(R.id.thread_view_contact_name);
    addView(headerView);
    presenceController = ThreadPresenceController.getInstance(FbInjector.get(context));
    phonesView = new LinearLayout(context);
    phonesView.setOrientation(VERTICAL);
    addView(phonesView);
    Button showThreadButton = new Button(context);
    showThreadButton.setText(R.string.thread_view_show_conversation);
    showThreadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onShowThreadClicked();
        }
      }
    });
    addView(showThreadButton);
    primaryButton = new Button(context);
    primaryButton.setText(R.string.thread_view_call);
    primaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onPrimaryActionClicked();
        }
      }
    });
    addView(primaryButton);
    secondaryButton = new Button(context);
    secondaryButton.setText(R.string.thread_view_add_people);
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onSecondaryActionClicked();
        }
      }
    });
    addView(secondaryButton);
    mapButton = new Button(context);
    mapButton.setText(R.string.thread_view_map);
    // Decided once, when the card is built; later binds do not revisit it.
    mapButton.setVisibility(ThreadViewMapsSupport.isMapsAvailable() ? VISIBLE : GONE);
    mapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onMapClicked();
        }
      }
    });
    addView(mapButton);
    // Registered last, after every view the callbacks touch (headerView and phonesView) has been
    // created and added.
    fetcher.setListener(this);
  }

  public void setListener(ContactCardActionListener listener) {
    this.listener = listener;
  }

  public UserKey getUserKey() {
    return userKey;
  }

  /** Forgets the person shown (and any fetch in flight). */
  public void reset() {
    // Cancelled before the fields are cleared. Any reply that still arrives finds userKey null and
    // is dropped by onContactFetched.
    fetcher.cancelFetch();
    userKey = null;
    // With no thread set, the header shows whatever status the controller reports for none.
    presenceController.setThread(null);
    headerView.setPresence(presenceController.getPresenceStatus());
    setName("");
    phonesView.removeAllViews();
  }

  /**
   * Shows this person; {@code isThreadRecipient} is true for the person a one-to-one thread is
   * with, who gets the call and add-people buttons; another group member gets the write-alone button.
   */
  public void bindUser(UserKey userKey, boolean isThreadRecipient) {
    this.userKey = userKey;
    // Presence is tracked for a state built from this person alone, so the header shows their
    // status rather than the thread's.
    presenceController.setThread(new ThreadViewState(new ParticipantInfo(userKey, null), 0));
    presenceController.setVisible(true);
    headerView.setPresenceController(presenceController);
    primaryButton.setVisibility(isThreadRecipient ? VISIBLE : GONE);
    secondaryButton.setText(isThreadRecipient ? R.string.thread_view_add_people : R.string.thread_view_write_alone);
    // The viewer's own card never shows the second button, whatever isThreadRecipient says.
    secondaryButton.setVisibility(
        userKey.equals(UserKey.getViewerContextUserKey(FbInjector.get(getContext()))) ? GONE : VISIBLE);
    // STALE_DATA_OKAY lets the card fill from cached contact data rather than wait for the server.
    fetcher.fetchContact(userKey, DataFreshnessParam.STALE_DATA_OKAY);
  }

  /** The name to show until (or unless) the contact arrives. */
  public void setDisplayName(String name) {
    // Fills only an empty name. Once a contact name or an earlier display name is set, later calls
    // leave it; reset empties it again so the next person can get a fallback.
    if (TextUtils.isEmpty(this.name)) {
      setName(name);
    }
  }

  private void setName(CharSequence name) {
    // Null becomes the empty string so that setDisplayName's emptiness test keeps working.
    this.name = name == null ? "" : name;
    headerView.setName(this.name);
  }

  @Override
  public void onContactFetched(OperationResult result) {
    Contact contact = ((FetchContactResult) result.getResultData()).getContact();
    // A result with no contact, or one that arrives after reset, leaves the card unchanged.
    if (contact == null || userKey == null) {
      return;
    }
    if (contact.getName() != null) {
      setName(contact.getName().getDisplayName());
    }
    // The section is rebuilt from scratch on each result, so a second result replaces the rows of
    // the first instead of adding to them.
    phonesView.removeAllViews();
    if (contact.getPhones() != null) {
      for (ContactPhone phone : contact.getPhones()) {
        PhoneEntryView entry = new PhoneEntryView(getContext());
        entry.setContactPhone(phone);
        entry.setListener(this);
        phonesView.addView(entry);
      }
    }
    // The status row from contact.isMessengerUser() is always added after the phones, even when
    // the contact has no phones.
    LabelValueRowView messenger = new LabelValueRowView(getContext());
    messenger.setLabelText(R.string.contact_card_messenger);
    messenger.setValueText(contact.isMessengerUser()
        ? R.string.contact_card_messenger_user : R.string.contact_card_not_messenger_user);
    phonesView.addView(messenger);
  }

  @Override
  public void onContactFetchFailed(ServiceException error) {
    // Whatever the section showed is replaced by one failure line; the name, presence and buttons
    // stay as they were.
    phonesView.removeAllViews();
    TextRowView failed = new TextRowView(getContext());
    failed.setText(getContext().getString(R.string.thread_view_contact_failed));
    phonesView.addView(failed);
  }

  /** A tap on a number opens the dialer with it. */
  @Override
  public void onPhoneClicked(ContactPhone phone) {
    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.getNumber(), null));
    // A context that is not an Activity can start the dial intent only with
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(getContext() instanceof android.app.Activity)) {
      dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    getContext().startActivity(dial);
  }
}
