package com.facebook.orca.contactcard;

import android.view.View;

final class GroupMemberClickListener
  implements View.OnClickListener
{
  final GroupMembersSectionView view;

  GroupMemberClickListener(GroupMembersSectionView paramGroupMembersSectionView)
  {
    this.view = paramGroupMembersSectionView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only valid on ParticipantView instances; any other view throws ClassCastException.
    ParticipantView localParticipantView = (ParticipantView)paramView;
    this.view.onParticipantClicked(localParticipantView.getParticipant());
  }
}
