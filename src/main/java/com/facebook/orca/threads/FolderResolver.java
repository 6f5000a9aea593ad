package com.facebook.orca.threads;

import com.facebook.auth.session.AuthSession;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.orca.server.ThreadCriteria;

import javax.inject.Inject;
import javax.inject.Provider;

public class FolderResolver {
  private final AuthSession loggedInStatus;
  private final Provider<ViewerContext> viewerContextProvider;

  @Inject
  public FolderResolver(AuthSession loggedInStatus,
      Provider<ViewerContext> viewerContextProvider) {
    this.loggedInStatus = loggedInStatus;
    this.viewerContextProvider = viewerContextProvider;
  }

  /**
   * Gets the FolderName given a ThreadCriteria instance. At least one of the criteria's
   * thread id and other user key must be set.
   */
  public FolderName getFolderForCriteria(ThreadCriteria criteria) {
    // A valid criteria always maps to the default folder, whichever of the two fields is set.
    if (criteria.getThreadId() != null || criteria.getOtherUserKey() != null) {
      return getCurrentFolder();
    }

    throw new IllegalArgumentException("Trying to get the folder for an invalid ThreadCriteria");
  }

  /**
   * The folder that is showing by default.
   */
  public FolderName getCurrentFolder() {
    // Always uses FolderType.DEFAULT, even while logged out. getCurrentFolderType is the method
    // that returns LOGGED_OUT.
    return FolderName.create(FolderType.DEFAULT, viewerContextProvider.get());
  }

  /**
   * The folder type that is showing by default.
   */
  public FolderType getCurrentFolderType() {
    return loggedInStatus.isLoggedIn() ? FolderType.DEFAULT : FolderType.LOGGED_OUT;
  }
}
