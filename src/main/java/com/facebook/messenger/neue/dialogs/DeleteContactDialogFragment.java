/*
 * Asks the user to confirm deleting a contact and, on confirmation, runs the delete as a service
 * operation behind a progress dialog. newInstance puts the contact parameters into the fragment
 * arguments, and onCreate reads them back along with the injected logger, operation factory and
 * error-dialog provider. Those fields are null until onCreate runs. The button listeners are given
 * this fragment. DeleteContactCallback clears deleteOperationFuture when the operation ends, which
 * lets startDeleteOperation run again after a failure.
 */
package com.facebook.messenger.neue.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.R;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.DeleteContactParams;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.ops.DialogProgressIndicator;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.analytics.NeueNavigationLogger;
import com.facebook.ui.dialogs.FbAlertDialogBuilder;
import com.facebook.ui.errors.ErrorDialogBuilder;
import com.facebook.ui.errors.ErrorDialogBuilderProvider;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import javax.inject.Provider;

public class DeleteContactDialogFragment extends DialogFragment
{
  private static final Class<?> TAG = DeleteContactDialogFragment.class;
  /**
   * Package-private so DeleteContactCallback can reset it; non-null only while a delete is in
   * flight.
   */
  ListenableFuture<OperationResult> deleteOperationFuture;

  private DeleteContactParams deleteContactParams;
  private BlueServiceOperationFactory operationFactory;
  private Provider<ErrorDialogBuilder> dialogBuilderProvider;
  private NeueNavigationLogger eventLogger;

  public static DeleteContactDialogFragment newInstance(DeleteContactParams deleteContactParams)
  {
    DeleteContactDialogFragment dialog = new DeleteContactDialogFragment();
    Bundle args = new Bundle();
    // The same key is read back in onCreate and reused for the operation bundle in
    // startDeleteOperation.
    args.putParcelable("deleteContactParams", deleteContactParams);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Throws NullPointerException at creation if the parameters were not supplied through
    // newInstance.
    deleteContactParams = Preconditions.checkNotNull((DeleteContactParams)getArguments().getParcelable("deleteContactParams"));
    FbInjector injector = FbInjector.get(getContext());
    eventLogger = injector.getInstance(NeueNavigationLogger.class);
    operationFactory = BlueServiceOperationFactoryProvider.getInstance(injector);
    dialogBuilderProvider = ErrorDialogBuilderProvider.getProvider(injector);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return new FbAlertDialogBuilder(getContext()).setTitle(R.string.contact_delete_confirm_title).setMessage(R.string.contact_delete_confirm_msg).setPositiveButton(R.string.contact_delete_confirm_ok_button, new DeleteClickListener(this)).setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this)).create();
  }

  final void startDeleteOperation()
  {
    // Guards against repeated taps: while a delete is pending, a further call does nothing.
    if (this.deleteOperationFuture == null)
    {
      Bundle bundle = new Bundle();
      bundle.putParcelable("deleteContactParams", this.deleteContactParams);
      this.deleteOperationFuture = ((ListenableFuture)operationFactory.newOperation(ContactsOperationTypes.DELETE_CONTACT, bundle).setProgressIndicator(new DialogProgressIndicator(getContext(), R.string.contact_delete_progress)).start());
      // With directExecutor the callback runs on whichever thread completes the future.
      Futures.addCallback(this.deleteOperationFuture, new DeleteContactCallback(this), MoreExecutors.directExecutor());
    }
  }

  void showError(ServiceException e)
  {
    logDeleteError(e);
    // Each failure builds a fresh error dialog from the provider, wired to a listener that holds
    // this fragment.
    dialogBuilderProvider.get().setTitle(R.string.app_error_dialog_title).setServiceException(e).setListener(new ErrorDialogListener(this)).show();
  }

  final void onCancelClicked()
  {
    eventLogger.logClick("DELETE_CONTACT_DIALOG_CANCEL_CLICKED");
  }

  final void onDeleteClicked()
  {
    eventLogger.logClick("DELETE_CONTACT_DIALOG_DELETE_CLICKED");
  }

  final void onDeleteFinished()
  {
    eventLogger.logSuccessEvent("operation_contact_delete_dialog_delete_contact_finished");
  }

  private void logDeleteError(ServiceException e)
  {
    // Uses the same event name as onDeleteFinished; success and failure are told apart only by the
    // logging method used.
    eventLogger.logLookupError("operation_contact_delete_dialog_delete_contact_finished", e, null);
  }
}
