package com.facebook.common.file;

import java.io.File;

/** Visited by FileTree.walkFileTree: directories before and after their contents, and files. */
public interface FileTreeVisitor {
  void preVisitDirectory(File directory);

  void visitFile(File file);

  void postVisitDirectory(File directory);
}
