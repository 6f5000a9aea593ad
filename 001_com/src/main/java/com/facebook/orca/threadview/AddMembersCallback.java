package com.facebook.orca.threadview;

import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.ui.errordialog.ErrorDialogBuilder;

/**
 * Both outcomes mark the add as done first. Only success closes the activity.
 */
final class AddMembersCallback extends ServiceResultCallback {
  final AddMembersActivity activity;

  AddMembersCallback(AddMembersActivity activity) {
    this.activity = activity;
  }

  protected final void onSuccess(Object result) {
    finishActivity();
  }

  /**
   * On failure the activity stays open and the service error is shown in a dialog.
   */
  protected final void onServiceException(ServiceException error) {
    AddMembersActivity.onAddMembersDone(activity);
    ErrorDialogBuilder.forContext(activity)
        .setTitle(com.facebook.R.string.app_error_dialog_title)
        .setError(error).show();
  }

  private void finishActivity() {
    AddMembersActivity.onAddMembersDone(activity);
    activity.finish();
  }
}
