/*
 * Click handler that tells the group members section its add-members control was tapped.
 */
package com.facebook.orca.contactcard;

import android.view.View;

final class GroupMembersAddClickListener
  implements View.OnClickListener
{
  final GroupMembersSectionView view;

  GroupMembersAddClickListener(GroupMembersSectionView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clicked)
  {
    this.view.onAddMembersClicked();
  }
}
