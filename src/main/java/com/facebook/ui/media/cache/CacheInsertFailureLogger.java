/*
 * Decides whether a failed cache insert deserves a diagnostic log and, if so, writes one debug log
 * entry holding the exception and a text report. The report lists the system mounts, tries to
 * create and delete a scratch file next to the cache directory, and counts the directory's files
 * by extension. Network exceptions, and a disabled or absent flag, skip all of this.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.util.TriState;
import com.facebook.debug.log.DebugLog;
import com.facebook.debug.log.LogConfig;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Set;

import javax.net.ssl.SSLException;

class CacheInsertFailureLogger {

  private static final LogConfig logger =
      new LogConfig();
  private static Class<?> LOG_TAG = CacheInsertFailureLogger.class;
  private final javax.inject.Provider<TriState> loggingFlag;
  private final File directory;

  public CacheInsertFailureLogger(
      javax.inject.Provider<TriState> loggingFlag,
      File directory) {
    this.loggingFlag = loggingFlag;
    this.directory = directory;
  }

  /**
   * Returns true only when a report was logged, so callers can tell a logged failure from a
   * skipped one.
   */
  public final boolean handleInsertFailure(IOException ioException) {
    if (isLoggingEnabled() && !isNetworkException(ioException)) {
      DebugLog.log(logger, LOG_TAG, buildFailureReport(), ioException);
      return true;
    }

    return false;
  }

  private boolean isLoggingEnabled() {
    // A null provider counts as disabled; otherwise the TriState is converted with false as the
    // fallback passed to asBoolean.
    return loggingFlag != null && loggingFlag.get().asBoolean(false);
  }

  /**
   * Socket, SSL and socket-timeout failures count as network exceptions and suppress the report;
   * every other IOException, including file errors, is logged.
   */
  private static boolean isNetworkException(IOException ioException) {
    return (
        (ioException instanceof SocketException)
        || (ioException instanceof SSLException)
        || (ioException instanceof SocketTimeoutException)
    );
  }

  private String buildFailureReport() {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);

    printWriter.println("Failed inserting a file into the cache.");
    printMounts(printWriter);
    // With no directory, only the header and the mount table are printed.
    if (this.directory == null) {
      printWriter.println("Skipping any directory operations because mDirectory is null");
    } else {
      printTestFileResult(printWriter, this.directory);
      printFileTypeCounts(printWriter, this.directory);
    }

    return stringWriter.toString();
  }

  private static void printTestFileResult(PrintWriter printWriter, File dir) {
    Preconditions.checkNotNull(printWriter);
    Preconditions.checkNotNull(dir);
    // The scratch file named test goes in the parent of the cache directory, not in the directory
    // itself.
    File testFile = new File(dir.getParent(), "test");
    try {
      byte[] emptyBytes = new byte[0];
      Files.write(emptyBytes, testFile);
      printWriter.println(String.format(
          "Successfully created file: %s", testFile.getAbsolutePath()));
    } catch (IOException ioe) {
      printWriter.println(
          "Error creating file:" + ioe.toString());
    } finally {
      // Deletion runs in finally, so it is attempted and reported even when the write failed; in
      // that case a missing file shows up as an unable-to-delete line.
      if (testFile.delete()) {
        printWriter.println(String.format(
            "Successfully deleted file: %s", testFile.getAbsolutePath()));
      } else {
        printWriter.println(String.format(
            "Unable to delete file: %s", testFile.getAbsolutePath()));
      }
    }
  }

  private static void printMounts(PrintWriter printWriter) {
    Preconditions.checkNotNull(printWriter);
    try {
      printWriter.print("mount: ");
      String mounts =
          Files.toString(new File("/proc/mounts"), Charset.defaultCharset());
      printWriter.println(mounts);
    } catch (IOException ex) {
      printWriter.println(ex.toString());
    }
  }

  private static void printFileTypeCounts(PrintWriter printWriter, File dir) {
    Preconditions.checkNotNull(printWriter);
    Preconditions.checkNotNull(dir);
    Multiset fileTypeCounters =
        HashMultiset.create();
    File[] files = dir.listFiles();
    // listFiles returns null when the path is not a directory or cannot be read.
    if (files == null) {
      printWriter.println(
          String.format("'%s' was not a directory", dir.getAbsolutePath()));
    } else {
      printWriter.println("count of cache files:" + files.length);
      for (File item : files) {
        fileTypeCounters.add(getFileExtension(item));
      }

      for (String key : (Set<String>) fileTypeCounters.elementSet()) {
        printWriter.println(String.format("File type '%s' had %s files", key,
            fileTypeCounters.count(key)));
      }
    }
  }


  private static String getFileExtension(File file) {
    Preconditions.checkNotNull(file);
    String filename = file.getName();
    int dotPos = filename.lastIndexOf('.');
    String extension = "";
    // The extension is the text after the last dot, lowercased, but only when that dot is neither
    // first nor last. photo.JPG gives jpg and a.b.c gives c, while .nomedia and file. give an
    // empty string and are counted with files that have no extension.
    if (0 < dotPos && dotPos < filename.length() - 1) {
      extension = filename.substring(dotPos + 1).toLowerCase();
    }
    
    return extension;
  }
}
