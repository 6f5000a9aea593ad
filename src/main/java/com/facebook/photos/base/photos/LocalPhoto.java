package com.facebook.photos.base.photos;

import android.net.Uri;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.base.tagging.TaggablePhoto;
import com.facebook.ui.images.cache.ImageDecodeOptions;
import com.facebook.ui.images.cache.ImageRequest;
import com.facebook.ui.images.fetch.FetchImageParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo stored on the device (a file path), with its orientation, the tags placed on it and the
 * face boxes found by face detection.
 */
public class LocalPhoto implements TaggablePhoto, OrientedPhoto {
  /**
   * The screennail is decoded as stored: the gallery turns it by getOrientation() itself (and
   * face detection turns its bitmap the same way).
   */
  private static final ImageDecodeOptions SCREENNAIL_OPTIONS =
      ImageDecodeOptions.newBuilder().setAutoDimensions(true).setApplyOrientation(false).build();

  private long id;
  private String path;
  private int orientation;
  private final List<Tag> tags = new ArrayList<Tag>();
  private List<FaceBox> faceBoxes;

  public LocalPhoto() {
  }

  public LocalPhoto(long id, String path, int orientation) {
    this.id = id;
    this.path = path;
    this.orientation = orientation;
  }

  @Override
  public long getId() {
    return id;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  @Override
  public int getOrientation() {
    return orientation;
  }

  /** The photo as a uri string (file uri for a plain path). */
  public String getUri() {
    return toUri().toString();
  }

  private Uri toUri() {
    return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
  }

  /** The thumbnail comes upright, the screennail as stored (see SCREENNAIL_OPTIONS). */
  @Override
  public FetchImageParams getImageParams(PhotoSize size) {
    if (path == null) {
      return null;
    }
    return FetchImageParams.newBuilder(toUri())
        .setDecodeOptions(size == PhotoSize.THUMBNAIL
            ? ImageRequest.THUMBNAIL_OPTIONS : SCREENNAIL_OPTIONS)
        .build();
  }

  public SizedImage getSizedImage(PhotoSize size) {
    return new SizedImage(getImageParams(size));
  }

  /** The live list: callers add and remove tags on it. */
  @Override
  public List<Tag> getTags() {
    return tags;
  }

  @Override
  public boolean containsTag(long profileId) {
    for (Tag tag : tags) {
      if (tag.getId() == profileId) {
        return true;
      }
    }
    return false;
  }

  @Override
  public List<FaceBox> getFaceBoxes() {
    return faceBoxes;
  }

  /** Stores the detected boxes; detection counts as done from then on. */
  public void setFaceBoxes(List<FaceBox> faceBoxes) {
    this.faceBoxes = faceBoxes != null ? faceBoxes : new ArrayList<FaceBox>();
  }

  @Override
  public boolean hasFaceBoxes() {
    return faceBoxes != null && !faceBoxes.isEmpty();
  }

  public boolean isFaceDetectionDone() {
    return faceBoxes != null;
  }

  /** Nothing is left to recognize once faces were detected and every face box is tagged. */
  public boolean isFaceRecognitionDone() {
    if (!isFaceDetectionDone()) {
      return false;
    }
    for (FaceBox box : faceBoxes) {
      if (!box.isTagged()) {
        return false;
      }
    }
    return true;
  }
}
