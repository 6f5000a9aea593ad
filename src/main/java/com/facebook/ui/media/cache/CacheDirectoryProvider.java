/*
 * Supplies the directory for a media cache under the app's external cache directory, or null when
 * external storage should not be used. get decides through shouldUseExternal. That requires the
 * injected storage setting to be YES, the external volume to be mounted, internal space to be low,
 * and external to have at least as much free space as internal. The directory is created on first
 * use and kept in cacheDir. It is looked up again once it no longer exists on disk. Failures to
 * clear or create the directory are reported and yield null.
 */
package com.facebook.ui.media.cache;

import android.content.Context;
import android.os.Environment;

import com.facebook.common.storage.StorageInfo;
import com.facebook.common.storage.StorageType;
import com.facebook.common.util.TriState;
import com.facebook.debug.log.DebugLog;

import java.io.File;
import java.io.IOException;

import javax.inject.Provider;

public class CacheDirectoryProvider
  implements CacheDirectorySupplier
{
  private static final Class<?> tag = CacheDirectoryProvider.class;
  private final String cacheDirName;
  private final Context context;
  /**
   * Last resolved directory, reused while it still exists; set to null when the platform reports
   * no external cache directory.
   */
  private File cacheDir;
  private final CacheErrorReporter errorReporter;
  private final StorageInfo statFs;
  private final Provider<TriState> storageStateProvider;

  @Override
  public File get()
  {
    return getCacheDir();
  }

  public CacheDirectoryProvider(Context context, String cacheDirName, Provider<TriState> storageStateProvider, StorageInfo statFs, CacheErrorReporter errorReporter)
  {
    this.context = context;
    this.cacheDirName = cacheDirName;
    this.storageStateProvider = storageStateProvider;
    this.statFs = statFs;
    this.errorReporter = errorReporter;
  }

  private File getCacheDir()
  {
    File result = null;
    // When this is false, get returns null, whatever cacheDir holds.
    if (shouldUseExternal())
    {
      File cachedDir = this.cacheDir;
      if ((cachedDir == null) || (!cachedDir.exists()))
      {
        File externalCacheDir = this.context.getExternalCacheDir();
        if (externalCacheDir != null)
        {
          File dir = new File(externalCacheDir, this.cacheDirName);
          // A plain file with the directory's name must be removed first, otherwise the mkdirs
          // call below would fail.
          if ((dir.exists()) && (!dir.isDirectory()) && (!dir.delete()))
          {
            this.errorReporter.report(CacheErrorCategory.WRITE_DELETE_DIR, tag, "get", new IOException("Cannot delete old dir " + dir.getAbsolutePath()));
            return null;
          }
          if ((!dir.exists()) && (!dir.mkdirs()))
          {
            this.errorReporter.report(CacheErrorCategory.WRITE_CREATE_DIR, tag, "get", new IOException("Cannot create dir " + dir.getAbsolutePath()));
            return null;
          }
          result = dir;
        }
        this.cacheDir = result;
      }
      result = this.cacheDir;
    }
    return result;
  }

  @Override
  public final boolean isExternal()
  {
    return true;
  }

  private boolean shouldUseExternal()
  {
    boolean useExternal = false;
    if (this.storageStateProvider.get() == TriState.YES)
    {
      // Checks run in this order, so a mounted card is used only when internal storage is low and
      // no freer than external.
      if (!isExternalMounted())
        DebugLog.info(tag, "No SD card is mounted, using internal storage.");
      else if (hasSufficientInternalSpace())
        DebugLog.info(tag, "Internal memory contains sufficient space, using internal storage.");
      else if (isInternalFreer())
        DebugLog.info(tag, "Internal memory contains more free space than external, using internal storage.");
      else
        useExternal = true;
    }
    return useExternal;
  }

  // 314572800 bytes = 300 MB
  private boolean hasSufficientInternalSpace()
  {
    // A null statFs counts as not sufficient; isInternalFreer then treats null as internal being
    // freer, so without statFs internal storage is chosen.
    return (this.statFs != null) && (!this.statFs.isLowSpace(StorageType.INTERNAL, 314572800L));
  }

  private boolean isInternalFreer()
  {
    // Equal free space counts as not freer, so a tie picks external.
    return (this.statFs == null) || (this.statFs.getAvailableSpace(StorageType.INTERNAL) > this.statFs.getAvailableSpace(StorageType.EXTERNAL));
  }

  private static boolean isExternalMounted()
  {
    boolean mounted;
    try
    {
      // Only the exact mounted state counts; read-only and other states count as not mounted.
      mounted = "mounted".equals(Environment.getExternalStorageState());
    }
    catch (Exception e)
    {
      DebugLog.error(tag, "Unable to read external storage state", e);
      mounted = false;
    }
    return mounted;
  }
}
