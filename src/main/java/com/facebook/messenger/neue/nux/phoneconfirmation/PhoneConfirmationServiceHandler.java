/*
 * Runs the two phone-confirmation API calls for the operation service. handleOperation matches the
 * operation type against the two constants and reads that call's params from the operation bundle
 * under a fixed key. It then runs the matching method through ApiMethodRunner. The run's result is
 * discarded and a bare success is returned, and any exception from the run leaves this method
 * uncaught. An unknown type raises IllegalArgumentException.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.ApiMethodRunner;

import javax.inject.Inject;

public final class PhoneConfirmationServiceHandler
  implements ServiceHandler
{
  /**
   * These constants are also the keys PhoneConfirmationModule uses to register the queue, so
   * renaming one requires matching changes there.
   */
  public static final OperationType REQUEST_CODE_OPERATION = new OperationType("request_code_method");
  public static final OperationType CONFIRM_CODE_OPERATION = new OperationType("confirm_code_method");
  private final RequestCodeMethod requestCodeMethod;
  private final ConfirmPhoneMethod confirmPhoneMethod;
  private final ApiMethodRunner apiMethodRunner;
  
  @Inject
  public PhoneConfirmationServiceHandler(RequestCodeMethod requestCodeMethod, ConfirmPhoneMethod confirmPhoneMethod, ApiMethodRunner apiMethodRunner)
  {
    this.requestCodeMethod = requestCodeMethod;
    this.confirmPhoneMethod = confirmPhoneMethod;
    this.apiMethodRunner = apiMethodRunner;
  }
  
  @Override
  public final OperationResult handleOperation(OperationParams operationParams)
  {
    OperationType operationType = operationParams.getType();
    if (operationType.equals(REQUEST_CODE_OPERATION))
    {
      // The bundle key must match the key the caller used when it put the Parcelable in the
      // operation bundle.
      RequestCodeMethod.Params requestCodeParams = (RequestCodeMethod.Params)operationParams.getBundle().getParcelable("request_code_params");
      apiMethodRunner.run(requestCodeMethod, requestCodeParams);
      return OperationResult.success();
    }
    if (operationType.equals(CONFIRM_CODE_OPERATION))
    {
      ConfirmPhoneMethod.Params confirmPhoneParams = (ConfirmPhoneMethod.Params)operationParams.getBundle().getParcelable("confirm_phone_params");
      apiMethodRunner.run(confirmPhoneMethod, confirmPhoneParams);
      return OperationResult.success();
    }
    // Reached only when the type equals neither constant.
    throw new IllegalArgumentException("Unrecognized operation type: " + operationType);
  }
}
