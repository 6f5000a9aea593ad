package com.facebook.orca.mqtt.config;

import android.app.AlertDialog;
import android.content.Context;

import com.facebook.R;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.http.protocol.ApiErrorResult;

/**
 * Shows a failed operation to the user: an error dialog with the server's error message, else the
 * operation's error description.
 */
public final class ServiceErrorDialogs {
  private ServiceErrorDialogs() {}

  public static void showError(Context context, ServiceException serviceException) {
    OperationResult result = serviceException.getOperationResult();
    String message = result.getErrorData() instanceof ApiErrorResult
        ? ((ApiErrorResult) result.getErrorData()).getErrorMessage()
        : result.getErrorDescription();
    new AlertDialog.Builder(context)
        .setTitle(R.string.app_error_dialog_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
