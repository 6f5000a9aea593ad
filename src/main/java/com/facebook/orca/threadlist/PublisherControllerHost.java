package com.facebook.orca.threadlist;

import com.facebook.widget.publisher.PublisherController;

/** A view that passes its touch, configuration and attach events to a PublisherController. */
public interface PublisherControllerHost {
  void setPublisherController(PublisherController controller);
}
