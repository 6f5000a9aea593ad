/*
 * Context menu for a contact row in the people tab. It hides the soft keyboard before the menu
 * shows, then inflates the menu chosen by the theme. Selected items are dispatched through the
 * owning PeopleTabController's services: chat head, timeline via the zero dialog, or a contact
 * info dialog.
 */
package com.facebook.messenger.neue.people;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.facebook.R;
import com.facebook.contacts.list.ContactContextMenuListener;
import com.facebook.contacts.list.ContactListItem;
import com.facebook.messenger.neue.dialogs.ContactInfoDialogFragment;
import com.facebook.user.model.User;
import com.facebook.zero.features.ZeroFeatureKey;

final class PeopleMenuCallbacks
  implements ContactContextMenuListener
{
  final PeopleTabController owner;

  PeopleMenuCallbacks(PeopleTabController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onBeforeShowMenu(View view)
  {
    this.owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public final void onCreateMenu(Menu menu, MenuInflater inflater)
  {
    // The menu resource comes from the theme's peopleTabContactMenu attribute; getResourceId falls
    // back to peopletab_contact_menu when the attribute does not resolve.
    TypedValue typedValue = new TypedValue();
    int[] attrs = new int[1];
    attrs[0] = R.attr.peopleTabContactMenu;
    TypedArray typedArray = this.owner.context.obtainStyledAttributes(typedValue.data, attrs);
    int menuResId = typedArray.getResourceId(0, R.menu.peopletab_contact_menu);
    // The TypedArray is recycled as soon as the id has been read.
    typedArray.recycle();
    inflater.inflate(menuResId, menu);
    // The flag provider is read on every menu creation, so a change shows on the next menu.
    if (!this.owner.chatHeadsEnabled.get().booleanValue())
      menu.removeItem(R.id.open_chat_head);
  }

  @Override
  public final boolean onMenuItemSelected(MenuItem item, ContactListItem contact)
  {
    // Returns true for the three known item ids and false for any other; every click is logged
    // before dispatch.
    boolean handled = true;
    this.owner.analytics.logMenuItemClick(item, "people");
    // Timeline goes through the zero dialog set up for VIEW_TIMELINE with the user key, and
    // contact info shows a dialog; both need the fragment manager to be set.
    if (item.getItemId() == R.id.open_chat_head)
    {
      User user = contact.getUser();
      this.owner.chatHeadsClient.openChatHead(user.getId(), user.getName(), "people_tab_popup_menu");
      // After the chat head opens, the user is sent to the device home screen.
      this.owner.goToHomeScreen();
    }
    else if (item.getItemId() == R.id.open_timeline)
      this.owner.zeroDialogController.showDialog(ZeroFeatureKey.VIEW_TIMELINE, this.owner.getFragmentManager(), contact.getUser().getUserKey());
    else if (item.getItemId() == R.id.open_contact_info_dialog)
      ContactInfoDialogFragment.newInstance(contact.getContact()).show(this.owner.getFragmentManager(), "contact_info_dialog_tag");
    else
      handled = false;
    return handled;
  }
}
