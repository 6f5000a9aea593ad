package com.facebook.orca.threadview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.facebook.orca.presence.ThreadPresenceController;
import com.facebook.user.model.UserKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The card of one person in the thread view: name, presence line and phone numbers (fetched as a contact), and
 * buttons back to the conversation, to the map and, for the person the thread is with, to call
 * and to add people.
 */
public class ThreadViewContactCardView extends LinearLayout implements ContactFetchObserver {
  private final ThreadViewContactFetcher fetcher;
  private final HeaderView headerView;
  private final ThreadPresenceController presenceController;
  private CharSequence name = "";
  private final TextView phonesView;
  private final Button primaryButton;
  private final Button secondaryButton;
  private final Button mapButton;
  private ContactCardActionListener listener;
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
    phonesView = new TextView(context);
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
    fetcher.cancelFetch();
    userKey = null;
    presenceController.setThread(null);
    headerView.setPresence(presenceController.getPresenceStatus());
    setName("");
    phonesView.setText("");
  }

  /**
   * Shows this person; {@code isThreadRecipient} is true for the person a one-to-one thread is
   * with, who gets the call and add-people buttons.
   */
  public void bindUser(UserKey userKey, boolean isThreadRecipient) {
    this.userKey = userKey;
    presenceController.setThread(new ThreadViewState(new ParticipantInfo(userKey, null), 0));
    presenceController.setVisible(true);
    headerView.setPresenceController(presenceController);
    primaryButton.setVisibility(isThreadRecipient ? VISIBLE : GONE);
    secondaryButton.setVisibility(isThreadRecipient ? VISIBLE : GONE);
    fetcher.fetchContact(userKey, DataFreshnessParam.STALE_DATA_OKAY);
  }

  /** The name to show until (or unless) the contact arrives. */
  public void setDisplayName(String name) {
    if (TextUtils.isEmpty(this.name)) {
      setName(name);
    }
  }

  private void setName(CharSequence name) {
    this.name = name == null ? "" : name;
    headerView.setName(this.name);
  }

  @Override
  public void onContactFetched(OperationResult result) {
    Contact contact = ((FetchContactResult) result.getResultData()).getContact();
    if (contact == null || userKey == null) {
      return;
    }
    if (contact.getName() != null) {
      setName(contact.getName().getDisplayName());
    }
    List<String> numbers = new ArrayList<>();
    if (contact.getPhones() != null) {
      for (ContactPhone phone : contact.getPhones()) {
        numbers.add(phone.getDisplayNumber());
      }
    }
    phonesView.setText(TextUtils.join("\n", numbers));
  }

  @Override
  public void onContactFetchFailed(ServiceException error) {
    phonesView.setText(R.string.thread_view_contact_failed);
  }
}
