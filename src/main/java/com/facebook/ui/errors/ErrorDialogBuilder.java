/*
 * Fluent builder for a failure alert: the setters only store the title resource, the service
 * exception and the OK listener, and show builds and displays a platform AlertDialog from them.
 * getMessage supplies the message, preferring the API error message, then the operation's error
 * description, then the exception's own message.
 */
package com.facebook.ui.errors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.http.protocol.ApiErrorResult;

/**
 * Builds and shows the dialog that tells the user an operation failed: a title, the failure's
 * message taken from the service exception, and an OK button.
 */
public class ErrorDialogBuilder {
  private final Context context;
  private int titleResId;
  private ServiceException serviceException;
  private DialogInterface.OnClickListener listener;

  public ErrorDialogBuilder(Context context) {
    this.context = context;
  }

  public static ErrorDialogBuilder create(Context context) {
    return new ErrorDialogBuilder(context);
  }

  public ErrorDialogBuilder setTitle(int titleResId) {
    this.titleResId = titleResId;
    return this;
  }

  public ErrorDialogBuilder setServiceException(ServiceException serviceException) {
    this.serviceException = serviceException;
    return this;
  }

  /** Called when the OK button is pressed. */
  public ErrorDialogBuilder setListener(DialogInterface.OnClickListener listener) {
    this.listener = listener;
    return this;
  }

  public AlertDialog show() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // 0 is the field's unset default, so no title is applied unless setTitle was called with a
    // real resource id.
    if (titleResId != 0) {
      builder.setTitle(titleResId);
    }
    String message = getMessage();
    if (message != null) {
      builder.setMessage(message);
    }
    // With a null listener, the OK button still just dismisses the dialog.
    builder.setPositiveButton(android.R.string.ok, listener);
    return builder.show();
  }

  private String getMessage() {
    if (serviceException == null) {
      return null;
    }
    OperationResult result = serviceException.getOperationResult();
    // instanceof is false for null error data, so such results fall through to the description.
    if (result.getErrorData() instanceof ApiErrorResult) {
      return ((ApiErrorResult) result.getErrorData()).getErrorMessage();
    }
    return result.getErrorDescription() != null ? result.getErrorDescription() : serviceException.getMessage();
  }
}
