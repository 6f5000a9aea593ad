/*
 * Gives thread-row rendering one object for two lookups. The viewer's key is read from the
 * provider on each call rather than stored. A participant's display name is delegated to
 * ThreadDisplayNames.
 */
package com.facebook.orca.thread;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.user.model.UserKey;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

/** The viewer's key and the names shown for participants, for rendering thread rows. */
public class ParticipantNameHelper {
  private final ThreadDisplayNames displayNames;
  private final Provider<UserKey> viewerKeyProvider;

  @Inject
  public ParticipantNameHelper(ThreadDisplayNames displayNames, Provider<UserKey> viewerKeyProvider) {
    this.displayNames = displayNames;
    this.viewerKeyProvider = viewerKeyProvider;
  }

  /**
   * Builds a new helper on each call, from a ThreadDisplayNames made from the same injector and
   * from the viewer-key provider.
   */
  public static ParticipantNameHelper getInstance(InjectorApi injector) {
    return new ParticipantNameHelper(ThreadDisplayNames.getInstance(injector), UserKey.getViewerKeyProvider(injector));
  }

  @Nullable
  public UserKey getViewerUserKey() {
    return viewerKeyProvider.get();
  }

  @Nullable
  public String getDisplayName(ParticipantInfo participant) {
    return displayNames.getDisplayName(participant);
  }
}
