/*
 * Walks the cache root and deletes whatever the cache no longer needs. Files outside the current
 * version directory are deleted along with their directories. Inside it, only files that
 * isLiveFile accepts survive, and emptied directories are removed. seenVersionDir records whether
 * the walk is inside the version directory, so the visitor relies on preVisitDirectory and
 * postVisitDirectory bracketing each directory's entries.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.file.FileTreeVisitor;

import java.io.File;

final class DirectoryCleaner implements FileTreeVisitor {
  final DiskStorageInternal storage;
  private boolean seenVersionDir;

  DirectoryCleaner(DiskStorageInternal storage) {
    this.storage = storage;
  }

  @Override
  public final void preVisitDirectory(File dir) {
    // Once inside the version directory, its subdirectories must not reset the flag; only
    // postVisitDirectory of the version directory clears it.
    if (seenVersionDir) {
      return;
    }
    seenVersionDir = dir.equals(storage.owner.versionDirectory);
  }

  @Override
  public final void visitFile(File file) {
    if (seenVersionDir && isLiveFile(file)) {
      return;
    }

    // Every deleted file is first recorded on the eviction tracker.
    storage.getEvictionTracker().recordFile(file);
    file.delete();
  }

  @Override
  public final void postVisitDirectory(File dir) {
    if (!storage.owner.rootDirectory.equals(dir)) {
      // we do not delete the root directory
      if (!seenVersionDir) {
        // we're not in a version directory
        dir.delete();
        storage.getRemovalTracker().recordSize(0);

      } else {
        // we're below a version directory
        File[] children = dir.listFiles();
        // A null listing is treated like an empty one, so the directory is still deleted.
        if (children == null || children.length == 0) {
          dir.delete();
        }
      }
    }
    // Checked after the delete branch, so the version directory itself is handled as being inside
    // it and is removed only if empty.
    if (seenVersionDir && dir.equals(storage.owner.versionDirectory)) {
      seenVersionDir = false;
    }
  }

  /**
   * Returns true if the passed file is recognized by the cache, live, and doesn't need
   * to be deleted during cleanup.
   */
  private boolean isLiveFile(File file) {
    boolean isLive = false;
    CacheFileName parsedFileName = storage.owner.parseFileName(file);
    if (parsedFileName != null) {
      switch (parsedFileName.fileType) {
        case CONTENT:
          // A content file survives only if its LRU sibling sits in the same directory, and an LRU
          // file only beside its content file, so unpaired files are removed.
          isLive = hasSiblingFile(file.getParentFile(), parsedFileName.key, FileType.LRU);
          break;
        case LRU:
          isLive = hasSiblingFile(file.getParentFile(), parsedFileName.key, FileType.CONTENT);
          break;
        case TEMP:
          isLive = isRecentTemp(file);
          break;
        default:
          break;
      }
    }
    return isLive;
  }

  private static boolean hasSiblingFile(File dir, CacheKey key, FileType fileType) {
    return new CacheFileName(fileType, key).resolveIn(dir).exists();
  }

  private boolean isRecentTemp(File file) {
    // 30 * 60 * 1000 ms is 30 minutes, so a temp file last modified at now - 1,900,000 is deleted.
    // The cache clock supplies now.
    return file.lastModified() > storage.owner.clock.now() - 30 * 60 * 1000;
  }
}
