/*
 * Overlays one frame view for each face box on a zoomable photo and keeps the frames in step with
 * its zoom and pan. setFaceBoxes rebuilds the box list, the box-to-view map and the child views.
 * Each view gets a zoom-aware touch listener that reports its box through FaceBoxClickListener.
 * positionFaceBox scales a box's bounds by the photo size and maps them through the photo's
 * display matrix into this layout's pixels. It then places the view there, and
 * positionAllFaceBoxes does this for each box in the list.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.widget.CustomFrameLayout;
import com.facebook.widget.images.zoomableimageview.ZoomableImageView;
import com.google.common.collect.Maps;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FaceBoxLayout extends CustomFrameLayout {
    /**
     * Never null once constructed, because a null list is replaced by an empty one.
     */
    private List<FaceBox> faceBoxes;
    /**
     * Keyed by face box: if a box appears twice in the list, both views are added but only the
     * last one is kept here.
     */
    private Map<FaceBox, FaceBoxView> faceBoxViews;
    FaceBoxListener listener;
    private ZoomableImageView photoView;

    // Lets the layout listener reposition a face box.
    static void repositionFaceBox(FaceBoxLayout faceBoxLayout, FaceBox faceBox) {
        faceBoxLayout.positionFaceBox(faceBox);
    }

    public FaceBoxLayout(Context context, ZoomableImageView zoomableImageView, List<FaceBox> list) {
        super(context, null);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.photoView = zoomableImageView;
        setFaceBoxes(list);
    }

    public final void setFaceBoxes(List<FaceBox> list) {
        this.faceBoxes = list != null ? list : new ArrayList<FaceBox>();
        // A fresh map is paired with removeAllViews, so views from an earlier list are dropped
        // both from the screen and from lookups.
        this.faceBoxViews = Maps.newHashMap();
        removeAllViews();
        for (FaceBox faceBox : this.faceBoxes) {
            addFaceBoxView(faceBox);
        }
    }

    /**
     * The box must belong to the current list; otherwise get returns null and this call throws a
     * NullPointerException.
     */
    public final void showFaceBox(FaceBox faceBox) {
        this.faceBoxViews.get(faceBox).show();
    }

    public final void hideFaceBox(FaceBox faceBox) {
        this.faceBoxViews.get(faceBox).hide();
    }

    public final void positionAllFaceBoxes() {
        for (FaceBox faceBox : this.faceBoxes) {
            positionFaceBox(faceBox);
        }
    }

    public final void setListener(FaceBoxListener faceBoxListener) {
        this.listener = faceBoxListener;
    }

    private void addFaceBoxView(FaceBox faceBox) {
        FaceBoxView faceBoxView = new FaceBoxView(getContext());
        faceBoxView.setOnTouchListener(new ZoomAwareTouchListener(getContext(), this.photoView, new FaceBoxClickListener(this, faceBox)));
        // Boxes that are already tagged start hidden.
        if (faceBox.isTagged()) {
            faceBoxView.hide();
        }
        addView(faceBoxView, new FrameLayout.LayoutParams((int) faceBox.getBounds().width(), (int) faceBox.getBounds().height()));
        this.faceBoxViews.put(faceBox, faceBoxView);
        faceBoxView.getViewTreeObserver().addOnGlobalLayoutListener(new FaceBoxLayoutListener(this, faceBoxView, faceBox));
    }

    private void positionFaceBox(FaceBox faceBox) {
        // Without a drawable or an image matrix there is nothing to map against, so the box keeps
        // its current place.
        if (this.photoView.getDrawable() == null || this.photoView.getImageMatrix() == null) {
            return;
        }
        FaceBoxView faceBoxView = this.faceBoxViews.get(faceBox);
        RectF bounds = faceBox.getBounds();
        int photoWidth = this.photoView.getPhotoWidth();
        int photoHeight = this.photoView.getPhotoHeight();
        // Bounds are multiplied by the photo size, so they are read as fractions: left 0.25 on an
        // 800-pixel-wide photo gives x 200 in photo pixels.
        RectF rectF = new RectF(bounds.left * photoWidth, bounds.top * photoHeight, photoWidth * bounds.right, photoHeight * bounds.bottom);
        // mapRect applies the photo's current display matrix, turning photo pixels into on-screen
        // pixels at the present zoom and pan.
        this.photoView.getPhotoDisplayMatrix().mapRect(rectF);
        // Grow the mapped rect so the facebox frame surrounds the face.
        rectF.left -= 13.0f;
        rectF.top -= 12.0f;
        // Together with the left and top shifts, the width and the height each grow by 27 pixels
        // (13 + 14 and 12 + 15).
        rectF.right += 14.0f;
        rectF.bottom += 15.0f;
        if (faceBoxView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) rectF.width(), (int) rectF.height());
            // Where NEEDS_PROXY is not set, the view is moved by translation; otherwise the same
            // offset is given as top-left margins in the layout params.
            if (!com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
                ViewHelper.setTranslationX(faceBoxView, rectF.left);
                ViewHelper.setTranslationY(faceBoxView, rectF.top);
            } else {
                // The margins are measured from the top-left corner.
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.leftMargin = (int) rectF.left;
                layoutParams.topMargin = (int) rectF.top;
            }
            faceBoxView.setLayoutParams(layoutParams);
        }
    }
}
