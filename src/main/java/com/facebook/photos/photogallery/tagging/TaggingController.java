/*
 * Drives tagging on the gallery photo: it zooms and pans the image to a target, spotlights the
 * target, and places the typeahead beside it. startTagging saves the current scale and display
 * matrix, collects the untagged face boxes sorted by position, and focuses the first target.
 * focusTarget works out the zoom and a screen anchor, pans the target there, and opens the
 * typeahead either at once or when the zoom ends. animateZoomToTarget uses the saved scale and
 * matrix together with the anchor to zoom back out. setListener must be called before
 * startTagging, since these steps report to the listener.
 */
package com.facebook.photos.photogallery.tagging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.TagTarget;
import com.facebook.photos.base.tagging.Taggable;
import com.facebook.photos.photogallery.TaggableGallery;
import com.facebook.photos.photogallery.util.GalleryDimens;
import com.facebook.photos.photogallery.util.WindowFlags;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.typeahead.TypeaheadConfig;
import com.facebook.widget.images.zoomableimageview.ZoomableImageView;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaggingController {
  /**
   * The image scale when tagging started; animateZoomToTarget zooms back to it.
   */
  private float zoomScale;
  /**
   * A copy of the display matrix when tagging started, used to find where the target sat before
   * zooming.
   */
  private Matrix displayMatrix;
  /**
   * The screen point the target is panned to, set by focusTarget from computeTypeaheadAnchor.
   */
  private PointF anchorPoint;
  private Context context;
  TagTarget currentTarget;
  TagTypeahead typeahead;
  Taggable taggable;
  TaggingListener listener;
  /**
   * The untagged face boxes of the current taggable, sorted by position; nextFaceBox cycles
   * through them.
   */
  List<FaceBox> faceBoxes;
  TaggableGallery<? extends Taggable, TagGalleryView> host;

  public TaggingController(
      Context context, TaggableGallery<? extends Taggable, TagGalleryView> host,
      TagTypeahead typeahead, TypeaheadConfig config) {

    this.context = context;
    this.host = host;
    this.typeahead = typeahead;
    this.typeahead.setConfig(config);
    this.typeahead.setEventListener(new TypeaheadEventListener(this));
    // The context must be an Activity, since its window is taken here.
    WindowFlags.apply(((Activity) this.context).getWindow());
  }

  public final boolean isTypeaheadVisible() {
    return typeahead.isVisible();
  }

  public final void setSuggestions(List<TaggingProfile> suggestions) {
    typeahead.setTagSuggestions(suggestions);
  }

  public final void startTagging(Taggable taggable, TagTarget target) {
    // The listener is called first, so setListener must already have run.
    listener.onTaggingStarted();
    this.taggable = taggable;
    this.faceBoxes = collectFaceBoxes(taggable);
    ZoomableImageView imageView = this.host.getTagGallery().getZoomableImageView();
    this.zoomScale = imageView.getScale();
    // The matrix is copied so that the zoom which follows does not change the saved value.
    this.displayMatrix = new Matrix(imageView.getPhotoDisplayMatrix());
    focusTarget(target, true);
  }

  public final void resetZoom() {
    // Runs the animated zoom back to the state saved by startTagging.
    animateZoomToTarget(true);
  }

  /**
   * Zooms back to the saved scale, panning from the anchor to where the target sat before tagging
   * began. Needs anchorPoint, which only focusTarget sets. When animate is false, the duration is
   * 0.
   */
  public final void animateZoomToTarget(boolean animate) {
    ZoomableImageView zoomableImageView = this.host.getTagGallery().getZoomableImageView();
    RectF targetRect = getTargetRect(this.currentTarget, this.displayMatrix);
    PointF targetCenter = new PointF(targetRect.centerX(), targetRect.centerY());
    // dx and dy are the pan from the anchor back to the target's screen centre before tagging. For
    // example, a centre of (500, 800) and an anchor of (540, 300) give (-40, 500).
    float dx = targetCenter.x - this.anchorPoint.x;
    float dy = targetCenter.y - this.anchorPoint.y;
    zoomableImageView.setZoomAndPanListener(new ZoomEndListener(this));
    float durationMs = animate ? 300.0f : 0.0f;
    zoomableImageView.animateZoomAndPan(this.zoomScale, this.anchorPoint.x, this.anchorPoint.y, dx, dy, durationMs);
    PointF targetBottom = new PointF(targetCenter.x, targetRect.bottom);
    // The typeahead opens without animation when an animator proxy is needed.
    boolean animateOpen = animate && !AnimatorProxy.NEEDS_PROXY;
    this.typeahead.open(animateOpen, targetBottom);
    this.host.getTagGallery().setSpotlightVisible(animate);
    this.listener.onZoomOutStarted();
  }

  /**
   * firstFocus is true on the first focus and false when moving on to the next face. In that case
   * the typeahead slides over, closes, and reopens when the zoom ends.
   */
  void focusTarget(TagTarget tagTarget, boolean firstFocus) {
    this.currentTarget = tagTarget;
    ZoomableImageView zoomableImageView = this.host.getTagGallery().getZoomableImageView();
    // targetRect is the target's bounds on screen under the current matrix; its centre is the
    // pivot for the zoom.
    RectF targetRect = getTargetRect(this.currentTarget, zoomableImageView.getPhotoDisplayMatrix());
    PointF rectCenter = new PointF(targetRect.centerX(), targetRect.centerY());
    // targetCenter is in photo pixels, not screen pixels, and is passed in that form to the
    // spotlight and to computeTypeaheadAnchor.
    PointF targetCenter = getTargetCenter(zoomableImageView, tagTarget);
    if (!AnimatorProxy.NEEDS_PROXY) {
      float targetRadius = getTargetRadius(zoomableImageView, tagTarget);
      this.host.getTagGallery().setSpotlight(targetCenter, targetRadius);
    }
    TagPlacement placement = computePlacement(zoomableImageView, tagTarget);
    this.anchorPoint = computeTypeaheadAnchor(zoomableImageView, targetCenter, placement);
    PointF targetBottom = new PointF(rectCenter.x, targetRect.bottom);
    // bandBottom is the bottom of the band the typeahead sits in, half the placement height below
    // the anchor.
    PointF bandBottom = new PointF(this.anchorPoint.x, (placement.height / 2.0f) + this.anchorPoint.y);
    float durationMs = firstFocus ? 0.0f : 300.0f;
    this.typeahead.moveTo(bandBottom, durationMs);
    if (!firstFocus) {
      this.typeahead.close();
    }
    // With an animator proxy, or when moving to another face, ZoomToTargetEndListener opens the
    // typeahead after the zoom ends; otherwise the typeahead opens for the target now, animated,
    // while the zoom runs.
    if (AnimatorProxy.NEEDS_PROXY || !firstFocus) {
      zoomableImageView.setZoomAndPanListener(new ZoomToTargetEndListener(this, tagTarget, targetBottom, bandBottom));
    } else {
      this.typeahead.openForTarget(true, this.taggable, tagTarget, targetBottom, bandBottom);
    }
    // The pan moves the target's centre onto the anchor while zooming to placement.zoom about that
    // centre. For example, a centre of (200, 900) and an anchor of (540, 400) give dx 340 and dy
    // -500.
    float dx = this.anchorPoint.x - rectCenter.x;
    float dy = this.anchorPoint.y - rectCenter.y;
    zoomableImageView.animateZoomAndPan(placement.zoom, rectCenter.x, rectCenter.y, dx, dy, 300.0f);
    if (tagTarget instanceof FaceBox) {
      this.listener.onFaceBoxFocused((FaceBox) tagTarget);
    }
  }

  /**
   * Returns an empty list when the taggable has no face boxes; boxes already tagged are left out.
   */
  private List<FaceBox> collectFaceBoxes(Taggable taggable) {
    List arrayList = new ArrayList();
    if (taggable.hasFaceBoxes()) {
      for (FaceBox faceBox : taggable.getFaceBoxes()) {
        if (!faceBox.isTagged()) {
          arrayList.add(faceBox);
        }
      }
      Collections.sort(arrayList, new FaceBoxPositionComparator(this));
    }
    return arrayList;
  }

  /**
   * Returns the box after the given one, wrapping from the last box to the first, or null when
   * there are fewer than two boxes. A box not in the list gives index -1, so the first box is
   * returned.
   */
  FaceBox nextFaceBox(FaceBox faceBox) {
    if (this.faceBoxes.size() <= 1) {
      return null;
    }
    int nextIndex;
    int indexOf = this.faceBoxes.indexOf(faceBox);
    if (indexOf + 1 < this.faceBoxes.size()) {
      nextIndex = indexOf + 1;
    } else {
      nextIndex = 0;
    }
    return this.faceBoxes.get(nextIndex);
  }

  /**
   * Scales the normalized bounds to photo pixels, then maps them with the given matrix; e.g. left
   * 0.25 of a 2000-pixel-wide photo becomes 500 before mapping.
   */
  private RectF getTargetRect(TagTarget tagTarget, Matrix matrix) {
    ZoomableImageView zoomableImageView = this.host.getTagGallery().getZoomableImageView();
    RectF photoRect =
        new RectF(tagTarget.getBounds().left * zoomableImageView.getPhotoWidth(),
            tagTarget.getBounds().top * zoomableImageView.getPhotoHeight(),
            tagTarget.getBounds().right * zoomableImageView.getPhotoWidth(),
            tagTarget.getBounds().bottom * zoomableImageView.getPhotoHeight());
    RectF screenRect = new RectF();
    matrix.mapRect(screenRect, photoRect);
    return screenRect;
  }

  private static PointF getTargetCenter(ZoomableImageView zoomableImageView, TagTarget tagTarget) {
    return new PointF(tagTarget.getCenter().x * zoomableImageView.getPhotoWidth(),
        tagTarget.getCenter().y * zoomableImageView.getPhotoHeight());
  }

  /**
   * The radius is 0.8 times half a diagonal in photo pixels. A face box uses its own diagonal,
   * e.g. a 300 by 400 box has a diagonal of 500 and gives 200. Other targets use a touch-target
   * square's diagonal.
   */
  private float getTargetRadius(ZoomableImageView zoomableImageView, TagTarget tagTarget) {
    float diameter;
    if (tagTarget instanceof FaceBox) {
      float width = ((FaceBox) tagTarget).getBounds().width() * zoomableImageView.getPhotoWidth();
      float height = ((FaceBox) tagTarget).getBounds().height() * zoomableImageView.getPhotoHeight();
      diameter = ((float) Math.sqrt((double) ((width * width) + (height * height)))) * 0.8f;
    } else {
      diameter = ((float) Math.sqrt(2.0d)) * 0.8f * getTouchTargetSize();
    }
    return diameter / 2.0f;
  }

  /**
   * Converts the touch target size from screen to photo pixels by mapping it through the inverted
   * display matrix, e.g. 96 becomes 48 at scale 2.
   */
  private float getTouchTargetSize() {
    ZoomableImageView zoomableImageView = this.host.getTagGallery().getZoomableImageView();
    float touchTargetSize = GalleryDimens.getTouchTargetSize(this.context.getResources());
    Matrix matrix = new Matrix();
    zoomableImageView.getPhotoDisplayMatrix().invert(matrix);
    RectF rectF = new RectF(0.0f, 0.0f, touchTargetSize, touchTargetSize);
    matrix.mapRect(rectF);
    return rectF.width();
  }

  /**
   * Decides how far to zoom and where the target's band sits. footerHeight here is how far header,
   * touch target and footer together overrun the screen height. When it is positive, the header
   * and target space shrink to fit in their original ratio. For example, header 100, target 300,
   * footer 200 and screen 500 give an overrun of 100, so 300 remains: header 75 and target 225. In
   * every branch, offset plus height equals headerSpace plus touchTargetSize.
   */
  private TagPlacement computePlacement(ZoomableImageView zoomableImageView, TagTarget tagTarget) {
    TagPlacement tagPlacement = new TagPlacement(this);
    float headerHeight = GalleryDimens.getHeaderHeight(this.context.getResources());
    float touchTargetSize = GalleryDimens.getTouchTargetSize(this.context.getResources());
    float footerHeight =
        ((headerHeight + touchTargetSize) + GalleryDimens.getFooterHeight(this.context.getResources())) -
            ((float) this.context.getResources().getDisplayMetrics().heightPixels);
    float headerSpace;
    if (footerHeight > 0.0f) {
      float max = Math.max((touchTargetSize + headerHeight) - footerHeight, 0.0f);
      headerSpace = max * (headerHeight / (touchTargetSize + headerHeight));
      touchTargetSize = max - headerSpace;
    } else {
      headerSpace = headerHeight;
    }
    if (tagTarget instanceof FaceBox) {
      float width = ((FaceBox) tagTarget).getBounds().width() * zoomableImageView.getPhotoWidth();
      float height = ((FaceBox) tagTarget).getBounds().height() * zoomableImageView.getPhotoHeight();
      RectF boxRect = new RectF(0.0f, 0.0f, width, height);
      zoomableImageView.getPhotoDisplayMatrix().mapRect(boxRect);
      // fillZoom is the scale at which the box's larger side on screen equals the touch target
      // size. For example, a box 100 pixels on screen at scale 1 with a 300 target gives 3.
      float fillZoom =
          (touchTargetSize / Math.max(boxRect.width(), boxRect.height())) * zoomableImageView.getScale();
      if (fillZoom >= 1.0f) {
        // The zoom is capped at the image's max zoom, and the band shrinks in the same ratio. For
        // example, fillZoom 6 with a max of 4 gives a band two thirds of the target size.
        float min = Math.min(fillZoom, zoomableImageView.getMaxZoom());
        tagPlacement.height = (min / fillZoom) * touchTargetSize;
        tagPlacement.offset = (touchTargetSize - tagPlacement.height) + headerSpace;
        tagPlacement.zoom = min;
      } else {
        // A box too large to fit is shown at zoom 1, with the band spanning both header and target
        // space.
        tagPlacement.offset = 0.0f;
        tagPlacement.height = headerSpace + touchTargetSize;
        tagPlacement.zoom = 1.0f;
      }
    } else {
      // Other targets keep the current scale, with a zero-height band at the bottom of the header
      // and target space.
      tagPlacement.zoom = zoomableImageView.getScale();
      tagPlacement.height = 0.0f;
      tagPlacement.offset = headerSpace + touchTargetSize;
    }
    return tagPlacement;
  }

  /**
   * x stays at the view's centre unless the image is pannable and exactly one photo edge, at the
   * placement zoom, keeps the target from reaching the centre; x is then where that edge lets the
   * target go. For example, with a 1080 view and a target at 200 that is blocked only by the left
   * edge, x is 200. y is the middle of the placement band.
   */
  private static PointF computeTypeaheadAnchor(ZoomableImageView zoomableImageView, PointF targetCenter, TagPlacement tagPlacement) {
    float width = zoomableImageView.getWidth() / 2.0f;
    float anchorX;
    if (zoomableImageView.isPannable()) {
      float targetX = targetCenter.x * tagPlacement.zoom;
      float photoWidth = zoomableImageView.getPhotoWidth() * tagPlacement.zoom;
      anchorX = Math.min(width, targetX);
      float max = Math.max(width, zoomableImageView.getWidth() - (photoWidth - targetX));
      // Leave the centre only when exactly one photo edge keeps the target from being centred.
      boolean oneEdgeBlocks = (max - width > 0.0f) ^ (width - anchorX > 0.0f);
      if (oneEdgeBlocks) {
        if (!(width - anchorX > max - width)) {
          anchorX = max;
        }
      } else {
        anchorX = width;
      }
    } else {
      anchorX = width;
    }
    return new PointF(anchorX, (tagPlacement.height / 2.0f) + tagPlacement.offset);
  }

  public final void setListener(TaggingListener taggingListener) {
    this.listener = taggingListener;
  }
}
