/*
 * Lays one TagView over the zoomable photo for each tag and keeps each view pointing at its tag's
 * anchor as the image zooms and pans. setTags builds the views hidden, and TagShowRunnable places
 * and shows each one once it has a size; refreshTagPositions repeats the placement for every tag.
 * Touches on a tag reach TagTouchHandler through ZoomAwareTouchListener, which expands or
 * collapses the tag and records selectedTag, while removal requests go to the TagOverlayListener.
 * tags and tagViews must hold the same tags, which removeTag keeps by dropping a tag from both.
 */
package com.facebook.photos.photogallery.tagging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.R;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.photogallery.util.TagDisplayRects;
import com.facebook.photos.photogallery.util.ViewLayoutHelper;
import com.facebook.widget.CustomFrameLayout;
import com.facebook.widget.images.zoomableimageview.ZoomableImageView;
import com.facebook.photos.photogallery.util.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TagOverlayView extends CustomFrameLayout {
  /**
   * When true, a tap expands a tag to show its remove control instead of reporting a tap.
   */
  boolean removable;
  /**
   * The expanded tag, or null; TagTouchHandler sets it, and deselectTag, removeTag and a
   * collapsing tap clear it.
   */
  Tag selectedTag;
  /**
   * Distance from the right edge of an expanded tag within which a touch asks for removal: the
   * remove button size plus the touch padding.
   */
  final float removeTouchWidth;
  TagOverlayListener listener;
  private List<Tag> tags;
  /**
   * Every tag in tags needs an entry here before positionTag, deselectTag or removeTag looks it
   * up.
   */
  private Map<Tag, TagView> tagViews;
  private ZoomableImageView image;

  public TagOverlayView(Context context, ZoomableImageView zoomableImageView, List<Tag> list, boolean removable) {
    super(context, null);
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    this.image = zoomableImageView;
    this.removable = removable;
    setTags(list);
    this.removeTouchWidth = getResources().getDimension(R.dimen.tag_remove_button_size) + getResources().getDimension(R.dimen.tag_touch_target_padding);
  }

  public final void setTags(List<Tag> list) {
    // The list is kept by reference, so removeTag also removes from the caller's list.
    this.tags = list;
    this.tagViews = new HashMap();
    removeAllViews();
    for (Tag tag : this.tags) {
      addTagView(tag);
    }
  }

  /**
   * Views that have not been sized yet are skipped by positionTag.
   */
  public final void refreshTagPositions() {
    for (Tag tag : this.tags) {
      positionTag(tag);
    }
  }

  /**
   * Does nothing when no tag is selected.
   */
  public final void deselectTag() {
    if (this.selectedTag != null) {
      this.tagViews.get(this.selectedTag).collapse();
      this.selectedTag = null;
    }
  }

  public final Rect getSelectedRemovableTagDisplayRect() {
    if (this.selectedTag == null) {
      return null;
    }
    // Casts the context to Activity to reach its window, so the overlay must be created with an
    // Activity context.
    return TagDisplayRects.getDisplayRect(((Activity) getContext()).getWindow(),
        this.tagViews.get(this.selectedTag), true);
  }

  public final void setTagOverlayListener(TagOverlayListener tagOverlayListener) {
    this.listener = tagOverlayListener;
  }

  private void addTagView(final Tag tag) {
    final TagView tagView = new TagView(getContext(), tag, this.removable);
    // The touch listener feeds each event both to TagTouchHandler and to the zoomable image, so
    // dragging a tag still pans the photo.
    tagView.setOnTouchListener(new ZoomAwareTouchListener(getContext(), this.image,
        new TagTouchHandler(this, tagView, tag)));
    tagView.setListener(new TagRemoveListener(this));
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // The tag is centred horizontally, and it stays invisible until TagShowRunnable has
    // positioned it.
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    ViewHelper.setVisibility(tagView, View.INVISIBLE);
    addView(tagView, layoutParams);
    this.tagViews.put(tag, tagView);
    // Placement waits until the view is measured, because positionTag skips views of zero width or
    // height.
    ViewLayoutHelper.runWhenSized(tagView, new TagShowRunnable(this, tag, tagView));
  }

  /**
   * Points one tag's arrow at its anchor on the photo as currently displayed. It does nothing
   * while the image has no drawable or matrix. The view's size includes touch padding on each
   * side, so width and height are the bubble's inner size.
   */
  final void positionTag(Tag tag) {
    if (this.tags != null && this.image.getDrawable() != null && this.image.getImageMatrix() != null) {
      TagView tagView = this.tagViews.get(tag);
      if (tagView.getWidth() != 0 && tagView.getHeight() != 0) {
        float touchPadding = getResources().getDimension(R.dimen.tag_touch_target_padding);
        float width = ((float) tagView.getWidth()) - (2.0f * touchPadding);
        float height = ((float) tagView.getHeight()) - (2.0f * touchPadding);
        // The anchor is clamped on the base display and then mapped to the current zoom; see
        // computeArrowAnchor.
        PointF arrowAnchor = computeArrowAnchor(tag.getTagTarget().getAnchor(),
            getWidth(), getHeight(), height, tagView.getArrowOffset());
        RectF photoRect = new RectF(0.0f, 0.0f, this.image.getPhotoWidth(), this.image.getPhotoHeight());
        RectF displayRect = new RectF();
        // displayRect is the photo's full bounds on screen under the current zoom and pan.
        this.image.getPhotoDisplayMatrix().mapRect(displayRect, photoRect);
        float arrowPosition =
            computeArrowPosition(arrowAnchor, displayRect, (float) getWidth(), width);
        // Layout params are replaced only when the arrow moves. The gravity pins the tag to the
        // left, to the right or to the centre.
        if (arrowPosition != tagView.getArrowPosition()) {
          tagView.setArrowPosition(arrowPosition);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tagView.getWidth(), tagView.getHeight());
          if (arrowPosition < 0.5f) {
            layoutParams.gravity = Gravity.LEFT;
          } else if (arrowPosition > 0.5f) {
            layoutParams.gravity = Gravity.RIGHT;
          } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
          }
          tagView.setLayoutParams(layoutParams);
        }
        float arrowLength = getResources().getDimension(R.dimen.tag_typeahead_bubble_arrow_length);
        // pointF is the bubble's top-left: arrowPosition times width to the left of the anchor,
        // and lower by the arrow length less the padding. For example, anchor (300, 400), width
        // 200, position 0.5, padding 10 and arrow 12 give (200, 402).
        PointF pointF =
            new PointF(arrowAnchor.x - (arrowPosition * width),
                arrowAnchor.y - (touchPadding - arrowLength));
        // With an animator proxy, the tag is placed by margins from the nearer edges rather than
        // by translation.
        if (AnimatorProxy.NEEDS_PROXY) {
          FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(tagView.getWidth(), tagView.getHeight());
          // Both branches put the view's left edge at pointF.x minus the padding; only the edge
          // the margin is measured from differs.
          if (arrowAnchor.x < ((float) getWidth()) / 2.0f) {
            layoutParams2.gravity = Gravity.LEFT;
            layoutParams2.leftMargin = (int) (pointF.x - touchPadding);
          } else {
            layoutParams2.gravity = Gravity.RIGHT;
            layoutParams2.rightMargin = (int) ((((float) getWidth()) - pointF.x) - width - touchPadding);
          }
          // Both branches put the view's top edge at pointF.y; the bottom margin allows for the
          // padding on both sides.
          if (arrowAnchor.y < ((float) getHeight()) / 2.0f) {
            layoutParams2.gravity |= Gravity.TOP;
            layoutParams2.topMargin = (int) pointF.y;
          } else {
            layoutParams2.gravity |= Gravity.BOTTOM;
            layoutParams2.bottomMargin = (int) ((((float) getHeight()) - pointF.y) - height - (2.0f * touchPadding));
          }
          tagView.setLayoutParams(layoutParams2);
          return;
        }
        // Translation is measured from where the gravity set above places the view, so each branch
        // subtracts that base position to bring the left edge to pointF.x minus the padding.
        if (arrowPosition < 0.5f) {
          pointF.x -= touchPadding;
        } else if (arrowPosition > 0.5f) {
          pointF.x += width + touchPadding - ((float) getWidth());
        } else {
          pointF.x += (width / 2.0f) - (((float) getWidth()) / 2.0f);
        }
        ViewHelper.setTranslationX(tagView, pointF.x);
        ViewHelper.setTranslationY(tagView, pointF.y);
      }
    }
  }

  /**
   * Scales the normalized anchor to photo pixels and maps it onto the base display, clamps it
   * there, then maps it back to photo pixels and through the current display matrix. x is kept at
   * least arrowOffset from each side, e.g. a 1080-wide view with offset 40 clamps x into 40 to
   * 1040. y is kept at least the footer height plus the tag height above the bottom, with no lower
   * limit at the top.
   */
  private PointF computeArrowAnchor(PointF anchor, int viewWidth, int viewHeight, float tagHeight, float arrowOffset) {
    float photoWidth = this.image.getPhotoWidth();
    float photoHeight = this.image.getPhotoHeight();
    float anchorX = anchor.x * photoWidth;
    float anchorY = anchor.y * photoHeight;
    float[] point = new float[]{anchorX, anchorY};
    float[] baseScreenPoint = new float[2];
    this.image.getBasePhotoDisplayMatrix().mapPoints(baseScreenPoint, point);
    point = new float[]{Math.max(Math.min(baseScreenPoint[0], ((float) viewWidth) - arrowOffset), arrowOffset),
                     Math.min(baseScreenPoint[1], (((float) viewHeight) - getResources().getDimension(R.dimen.production_gallery_footer_height)) - tagHeight)};
    float[] photoPoint = new float[2];
    Matrix matrix = new Matrix();
    this.image.getBasePhotoDisplayMatrix().invert(matrix);
    matrix.mapPoints(photoPoint, point);
    float[] screenPoint = new float[2];
    this.image.getPhotoDisplayMatrix().mapPoints(screenPoint, photoPoint);
    return new PointF(screenPoint[0], screenPoint[1]);
  }

  /**
   * Returns where the arrow sits along the bubble as a fraction of its width. The result is 0.5
   * unless a bubble centred on the anchor would pass a limit. Each limit is the farther of the
   * view edge and the photo's displayed edge. With limits 0 on the left and tagWidth 200, anchor x
   * 60 gives 60 / 200 = 0.3. On the right, 40 pixels of room gives (200 - 40) / 200 = 0.8. The
   * left side is checked first.
   */
  private static float computeArrowPosition(PointF anchor, RectF displayRect, float viewWidth, float tagWidth) {
    float min = anchor.x - Math.min(displayRect.left, 0.0f);
    float max = Math.max(displayRect.right, viewWidth) - anchor.x;
    if (min < tagWidth / 2.0f) {
      return min / tagWidth;
    }
    if (max < tagWidth / 2.0f) {
      return (tagWidth - max) / tagWidth;
    }
    return 0.5f;
  }

  public final void removeTag(Tag tag) {
    // Clears the selection first when the removed tag is the selected one, so deselectTag never
    // looks up a view that is gone.
    if (tag == this.selectedTag) {
      this.selectedTag = null;
    }
    TagView tagView = this.tagViews.get(tag);
    removeView(tagView);
    ViewLayoutHelper.clearLayoutListeners(tagView);
    this.tagViews.remove(tag);
    this.tags.remove(tag);
  }
}
