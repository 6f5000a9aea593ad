/*
 * Supplies the current FolderType by delegating each get call to
 * FolderResolver.getCurrentFolderType. That method yields DEFAULT while logged in and LOGGED_OUT
 * otherwise.
 */
package com.facebook.orca.threads;

import javax.inject.Inject;
import javax.inject.Provider;

public class FolderTypeProvider implements Provider<FolderType> {
  private final FolderResolver folderResolver;

  @Inject
  public FolderTypeProvider(FolderResolver folderResolver) {
    this.folderResolver = folderResolver;
  }

  @Override
  public FolderType get() {
    return getCurrentFolderType();
  }

  private FolderType getCurrentFolderType() {
    return folderResolver.getCurrentFolderType();
  }

}
