/*
 * Image source backed by a file: each openStream call opens a fresh FileInputStream, so the base
 * class can read the file once for bounds and again for pixels.
 */
package com.facebook.ui.images.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An image stored in a file. */
public class FileImageSource extends ImageSource {
  private final File file;

  public FileImageSource(File file) {
    this.file = file;
  }

  @Override
  protected InputStream openStream() throws IOException {
    return new FileInputStream(file);
  }
}
