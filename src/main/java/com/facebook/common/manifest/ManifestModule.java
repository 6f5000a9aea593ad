/*
 * Binds ManifestInfo to its provider, whose get reads the package info anew on each call.
 */
package com.facebook.common.manifest;

import com.facebook.inject.AbstractModule;

/** Binds the app's ManifestInfo. */
public class ManifestModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(ManifestInfo.class).toProvider(new ManifestInfoProvider());
  }
}
