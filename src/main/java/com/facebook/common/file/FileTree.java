package com.facebook.common.file;

import java.io.File;

/** Walks and deletes directory trees. */
public final class FileTree {
  private FileTree() {}

  public static void walkFileTree(File directory, FileTreeVisitor visitor) {
    visitor.preVisitDirectory(directory);
    File[] children = directory.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          walkFileTree(child, visitor);
        } else {
          visitor.visitFile(child);
        }
      }
    }
    visitor.postVisitDirectory(directory);
  }

  /** Deletes everything inside the directory; true when all of it went. */
  public static boolean deleteContents(File directory) {
    File[] children = directory.listFiles();
    boolean ok = true;
    if (children != null) {
      for (File child : children) {
        ok &= deleteRecursively(child);
      }
    }
    return ok;
  }

  /** Deletes the file or the directory with everything inside it. */
  public static boolean deleteRecursively(File file) {
    if (file.isDirectory()) {
      deleteContents(file);
    }
    return file.delete();
  }
}
