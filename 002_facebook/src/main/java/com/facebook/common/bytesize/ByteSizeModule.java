package com.facebook.common.bytesize;

import com.facebook.inject.BaseModule;

public class ByteSizeModule extends BaseModule {
  @Override
  protected final void configure() {
    // autoBind is the only binding here; nothing is bound by hand.
    autoBind();
  }
}
