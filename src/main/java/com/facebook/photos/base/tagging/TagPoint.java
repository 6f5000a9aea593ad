package com.facebook.photos.base.tagging;

import android.graphics.PointF;
import android.graphics.RectF;

import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

/**
 * A tapped point on a photo (fractions of the photo size) to tag, with the profiles suggested for
 * it.
 */
public class TagPoint implements TagTarget {
  private final PointF point;
  private final List<TaggingProfile> suggestions;

  public TagPoint(PointF point, List<TaggingProfile> suggestions) {
    this.point = point;
    this.suggestions = suggestions;
  }

  @Override
  public RectF getBounds() {
    return new RectF(point.x, point.y, point.x, point.y);
  }

  @Override
  public PointF getCenter() {
    return new PointF(point.x, point.y);
  }

  @Override
  public PointF getAnchor() {
    return new PointF(point.x, point.y);
  }

  public List<TaggingProfile> getSuggestions() {
    return suggestions;
  }
}
