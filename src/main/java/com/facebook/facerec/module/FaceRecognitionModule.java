package com.facebook.facerec.module;

import com.facebook.inject.AbstractModule;

/** Module of face detection and recognition; its classes are made just in time, so it binds nothing. */
public class FaceRecognitionModule extends AbstractModule {
  @Override
  protected void configure() {
  }
}
