/*
 * Gathers the content files found during a file-tree walk into an immutable list. A file is kept
 * only if parseFileName maps it to its expected shard directory and its type is CONTENT, so LRU,
 * temp and misplaced files are skipped.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.file.FileTreeVisitor;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.List;

final class ContentFileCollector implements FileTreeVisitor {
  final DiskStorageInternal storage;
  private ImmutableList.Builder<File> files;

  ContentFileCollector(DiskStorageInternal storage) {
    this.storage = storage;
    this.files = ImmutableList.builder();
  }

  @Override
  public final void preVisitDirectory(File dir) {

  }

  @Override
  public final void visitFile(File file) {
    CacheFileName fileName = storage.owner.parseFileName(file);
    if (fileName != null && fileName.fileType == FileType.CONTENT) {
      files.add(file);
    }
  }

  @Override
  public final void postVisitDirectory(File dir) {

  }

  /**
   * Can be called more than once; each call builds a list of everything added so far.
   */
  public final List<File> getCollectedFiles() {
    return files.build();
  }
}
