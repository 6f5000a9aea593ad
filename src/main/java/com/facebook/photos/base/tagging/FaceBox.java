/*
 * Holds a detected face's bounds, derives a tag's centre and anchor from them, and records whether
 * the face is tagged.
 */
package com.facebook.photos.base.tagging;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.UUID;

/** A face found on a photo, with its bounds as fractions of the photo size. */
public class FaceBox implements TagTarget {
  private final String id;
  private final RectF bounds;
  private boolean tagged;

  public FaceBox(RectF bounds) {
    // A random UUID, so two boxes with equal bounds still have different ids.
    this.id = UUID.randomUUID().toString();
    this.bounds = bounds;
  }

  public String getId() {
    return id;
  }

  @Override
  public RectF getBounds() {
    return bounds;
  }

  @Override
  public PointF getCenter() {
    return new PointF(bounds.centerX(), bounds.centerY());
  }

  @Override
  public PointF getAnchor() {
    // The anchor is the bottom centre: bounds (0.2, 0.3, 0.4, 0.6) give the anchor (0.3, 0.6).
    return new PointF(bounds.centerX(), bounds.bottom);
  }

  public boolean isTagged() {
    return tagged;
  }

  public void setTagged(boolean tagged) {
    this.tagged = tagged;
  }
}
