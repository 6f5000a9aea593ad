package com.facebook.photos.photogallery.tagging;

/** Hears the length of the tag typeahead's text after every edit. */
interface TextLengthListener {
  void onTextLengthChanged(int length);
}
