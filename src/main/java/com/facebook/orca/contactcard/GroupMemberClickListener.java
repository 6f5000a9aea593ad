/*
 * Click handler for a participant row in the group members section; it passes that row's
 * participant to the section view.
 */
package com.facebook.orca.contactcard;

import android.view.View;

final class GroupMemberClickListener
  implements View.OnClickListener
{
  final GroupMembersSectionView view;

  GroupMemberClickListener(GroupMembersSectionView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View clicked)
  {
    // This cast means the handler may only be attached to ParticipantView rows; any other view
    // throws ClassCastException.
    ParticipantView participantView = (ParticipantView)clicked;
    this.view.onParticipantClicked(participantView.getParticipant());
  }
}
