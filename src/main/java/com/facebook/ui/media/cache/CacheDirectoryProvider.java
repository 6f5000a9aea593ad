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

/**
 * Supplies the external cache directory. Returns null when internal storage should be used or the
 * directory cannot be prepared.
 */
public class CacheDirectoryProvider
  implements CacheDirectorySupplier
{
  private static final Class<?> tag = CacheDirectoryProvider.class;
  private final String cacheDirName;
  private final Context context;
  private File cacheDir;
  private final CacheErrorReporter errorReporter;
  private final StorageInfo statFs;
  private final Provider<TriState> storageStateProvider;

  @Override
  public File get()
  {
    return getCacheDir();
  }

  public CacheDirectoryProvider(Context paramContext, String paramString, Provider<TriState> paramProvider, StorageInfo paramStatFsHelper, CacheErrorReporter paramCacheErrorReporter)
  {
    this.context = paramContext;
    this.cacheDirName = paramString;
    this.storageStateProvider = paramProvider;
    this.statFs = paramStatFsHelper;
    this.errorReporter = paramCacheErrorReporter;
  }

  /**
   * The resolved directory is kept and reused until it disappears from disk. A null result is not
   * permanent: with no cached directory, the next call tries again.
   */
  private File getCacheDir()
  {
    File localFile = null;
    if (shouldUseExternal())
    {
      File localCacheDir = this.cacheDir;
      if ((localCacheDir == null) || (!localCacheDir.exists()))
      {
        File localFile1 = this.context.getExternalCacheDir();
        if (localFile1 != null)
        {
          File localFile2 = new File(localFile1, this.cacheDirName);
          // A plain file with the directory's name is removed first. If it cannot be removed, the
          // call reports the error and returns null.
          if ((localFile2.exists()) && (!localFile2.isDirectory()) && (!localFile2.delete()))
          {
            this.errorReporter.report(CacheErrorCategory.WRITE_DELETE_DIR, tag, "get", new IOException("Cannot delete old dir " + localFile2.getAbsolutePath()));
            return null;
          }
          if ((!localFile2.exists()) && (!localFile2.mkdirs()))
          {
            this.errorReporter.report(CacheErrorCategory.WRITE_CREATE_DIR, tag, "get", new IOException("Cannot create dir " + localFile2.getAbsolutePath()));
            return null;
          }
          localFile = localFile2;
        }
        this.cacheDir = localFile;
      }
      localFile = this.cacheDir;
    }
    return localFile;
  }

  @Override
  public final boolean isExternal()
  {
    return true;
  }

  /**
   * External storage is chosen only when all of these hold: the setting is YES, the SD card is
   * mounted, internal space is low, and internal has no more free bytes than external. With statFs
   * null the result is always internal.
   */
  private boolean shouldUseExternal()
  {
    boolean bool = false;
    if (this.storageStateProvider.get() == TriState.YES)
    {
      if (!isExternalMounted())
        DebugLog.info(tag, "No SD card is mounted, using internal storage.");
      else if (hasSufficientInternalSpace())
        DebugLog.info(tag, "Internal memory contains sufficient space, using internal storage.");
      else if (isInternalFreer())
        DebugLog.info(tag, "Internal memory contains more free space than external, using internal storage.");
      else
        bool = true;
    }
    return bool;
  }

  // 314572800 bytes = 300 MB
  private boolean hasSufficientInternalSpace()
  {
    // A null statFs counts as low internal space.
    return (this.statFs != null) && (!this.statFs.isLowSpace(StorageType.INTERNAL, 314572800L));
  }

  private boolean isInternalFreer()
  {
    return (this.statFs == null) || (this.statFs.getAvailableSpace(StorageType.INTERNAL) > this.statFs.getAvailableSpace(StorageType.EXTERNAL));
  }

  private static boolean isExternalMounted()
  {
    boolean bool;
    try
    {
      // Any exception while reading the state counts as not mounted.
      bool = "mounted".equals(Environment.getExternalStorageState());
    }
    catch (Exception localException)
    {
      DebugLog.error(tag, "Unable to read external storage state", localException);
      bool = false;
    }
    return bool;
  }
}
