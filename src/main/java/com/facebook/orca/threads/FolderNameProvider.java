/*
 * Supplies the current FolderName on each get call. It asks two injected providers, one for the
 * FolderType bound under CurrentFolder and one for the ViewerContext, and combines them with
 * FolderName.create. Nothing is cached here, so every call reflects what those providers return at
 * that moment.
 */
package com.facebook.orca.threads;

import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.orca.annotations.CurrentFolder;

import javax.inject.Inject;
import javax.inject.Provider;

public class FolderNameProvider implements Provider<FolderName> {
  private final Provider<FolderType> currentFolderTypeProvider;
  private final Provider<ViewerContext> viewerContextProvider;

  @Inject
  public FolderNameProvider(
      @CurrentFolder Provider<FolderType> currentFolderProvider,
      Provider<ViewerContext> viewerContextProvider) {
    this.currentFolderTypeProvider = currentFolderProvider;
    this.viewerContextProvider = viewerContextProvider;
  }

  @Override
  public FolderName get() {
    return getCurrentFolderName();
  }

  private FolderName getCurrentFolderName() {
    return FolderName.create(
        currentFolderTypeProvider.get(),
        viewerContextProvider.get());
  }

}
