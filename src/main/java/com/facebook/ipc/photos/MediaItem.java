package com.facebook.ipc.photos;

import java.util.Comparator;

/** A photo or video on the device: its media store id, file path, kind and the time it was taken. */
public class MediaItem {
  /** Newest first; items taken at the same time by descending id. */
  public static final Comparator<MediaItem> COMPARATOR = new Comparator<MediaItem>() {
    @Override
    public int compare(MediaItem a, MediaItem b) {
      if (a.dateTaken != b.dateTaken) {
        return a.dateTaken > b.dateTaken ? -1 : 1;
      }
      return a.id == b.id ? 0 : (a.id > b.id ? -1 : 1);
    }
  };

  private final long id;
  private final String path;
  private final MediaType type;
  private final long dateTaken;

  public MediaItem(long id, String path, MediaType type, long dateTaken) {
    this.id = id;
    this.path = path;
    this.type = type;
    this.dateTaken = dateTaken;
  }

  public long getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public MediaType getType() {
    return type;
  }
}
