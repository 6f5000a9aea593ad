package com.facebook.orca.threadview;

import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;

/** Hears the outcome of a ThreadViewContactFetcher fetch (the result holds a FetchContactResult). */
public interface ContactFetchObserver {
  void onContactFetched(OperationResult result);

  void onContactFetchFailed(ServiceException error);
}
