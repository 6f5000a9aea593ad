/*
 * favoriteIds and contacts are the shared state. The adapter draws each row's check from the set,
 * taps toggle ids in it, and save turns it into the list sent to the server. Save stays disabled
 * until the first load has been shown and while a save is pending. pendingSave blocks a second
 * save until the operation ends.
 */
package com.facebook.orca.contacts.favorites;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.R;
import com.facebook.base.context.ContextUtils;
import com.facebook.common.loader.LoaderCallback;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.rows.ContactRowSource;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.orca.contacts.loader.ContactsLoadResult;
import com.facebook.orca.contacts.loader.ContactsLoader;
import com.facebook.orca.contacts.picker.ContactPickerItemView;
import com.facebook.orca.contacts.picker.ContactPickerRowFactory;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The edit-favorites screen's content: every contact with a check (favorites first, in their
 * order); tapping a row checks or unchecks it, and Save sends the new favorites to the server
 * (UPDATE_FAVORITES) and closes the screen.
 */
public class EditFavoritesView extends LinearLayout {
  private final ContactsLoader loader;
  private final ContactPickerRowFactory rowFactory;
  private final BlueServiceOperationFactory operationFactory;
  /**
   * The set keeps insertion order, so the saved list keeps the favorites' loaded order and appends
   * newly checked contacts; unchecking and rechecking a favorite moves it to the end.
   */
  private final Set<String> favoriteIds = new LinkedHashSet<>();
  private final Button saveButton;
  private ImmutableList<Contact> contacts = ImmutableList.of();
  private final BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
      return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Position serves as the id; ids change whenever the list is rebuilt.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused, and only their contact row is replaced.
      ContactPickerItemView view =
          convertView != null ? (ContactPickerItemView) convertView : new ContactPickerItemView(getContext());
      Contact contact = contacts.get(position);
      view.setContactRow(rowFactory.createPickableRow(contact.toUserWithIdentifier(), ContactRowSource.FAVORITES,
          favoriteIds.contains(contact.getId())));
      return view;
    }
  };
  private ListenableFuture<?> pendingSave;

  public EditFavoritesView(Context context) {
    this(context, null);
  }

  public EditFavoritesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    FbInjector injector = FbInjector.get(context);
    loader = ContactsLoader.getInstance(injector);
    rowFactory = ContactPickerRowFactory.getInstance(injector);
    operationFactory = injector.getInstance(BlueServiceOperationFactory.class);

    ListView list = new ListView(context);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String contactId = contacts.get(position).getId();
        // remove returns false when the id was absent, so one call toggles: a present id is
        // dropped and an absent one is added.
        if (!favoriteIds.remove(contactId)) {
          favoriteIds.add(contactId);
        }
        // Redraws the list so the tapped row's check reflects the set.
        adapter.notifyDataSetChanged();
      }
    });
    addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    saveButton = new Button(context);
    saveButton.setText(R.string.edit_favorites_save);
    // Save is disabled until contacts arrive, so it cannot send the still-empty set before the
    // favorites are loaded.
    saveButton.setEnabled(false);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        save();
      }
    });
    addView(saveButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // Only a successful load is acted on; a failed load leaves the list empty and Save disabled.
    loader.setCallback(new LoaderCallback() {
      @Override
      public void onLoadStarted(Object params, ListenableFuture future) {
      }

      @Override
      public void onNewResult(Object params, Object result) {
      }

      @Override
      public void onLoadSucceeded(Object params, Object result) {
        showContacts((ContactsLoadResult) result);
      }

      @Override
      public void onLoadFailed(Object params, Object error) {
      }
    });
    // false reads the stored contacts without syncing with the server first.
    loader.load(false);
  }

  private void showContacts(ContactsLoadResult result) {
    // The set is rebuilt from the loaded favorites, so checks changed before a reload are lost.
    favoriteIds.clear();
    ImmutableList.Builder<Contact> ordered = ImmutableList.builder();
    for (Contact favorite : result.getFavorites()) {
      favoriteIds.add(favorite.getId());
      ordered.add(favorite);
    }
    for (Contact contact : result.getContacts()) {
      // Skips contacts already added as favorites: favorites A,B and contacts B,C,A,D give the
      // list A,B,C,D.
      if (!favoriteIds.contains(contact.getId())) {
        ordered.add(contact);
      }
    }
    contacts = ordered.build();
    adapter.notifyDataSetChanged();
    saveButton.setEnabled(true);
  }

  private void save() {
    if (pendingSave != null) {
      return;
    }
    Bundle params = new Bundle();
    // The list is copied from the set in its iteration order.
    params.putStringArrayList("updateFavoritesParams", new ArrayList<>(favoriteIds));
    saveButton.setEnabled(false);
    pendingSave = operationFactory.newOperation(ContactsOperationTypes.UPDATE_FAVORITES, params).start();
    // Because of directExecutor, the callback runs on whatever thread completes the operation's
    // future.
    Futures.addCallback((ListenableFuture) pendingSave, new OperationResultCallback() {
      @Override
      public void onSuccessfulResult(Object result) {
        pendingSave = null;
        // The Activity is looked up from the view's context; with none, the screen stays open with
        // Save still disabled.
        Activity activity = ContextUtils.findContextOfType(getContext(), Activity.class);
        if (activity != null) {
          activity.finish();
        }
      }

      @Override
      protected void onFailure(ServiceException exception) {
        pendingSave = null;
        // A failed save allows another try.
        saveButton.setEnabled(true);
      }
    }, MoreExecutors.directExecutor());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling drops a load still in progress, so showContacts never runs after the view is
    // gone.
    loader.cancel();
  }
}
