package com.facebook.facerec.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.facebook.photos.base.tagging.FaceBox;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds faces on photos with the device's face detector (android.media.FaceDetector), one photo at
 * a time on a background thread.
 */
@Singleton
public class FaceDetector {
  private static final int MAX_FACES = 10;
  /** The detector is slow on big bitmaps; photos are scaled down to this longer side first. */
  private static final int MAX_SIDE = 640;

  private final ListeningExecutorService executor =
      MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

  @Inject
  public FaceDetector() {
  }

  /**
   * Detects the faces on the bitmap once it is turned upright by orientation degrees. The boxes
   * are fractions of the upright photo's width and height.
   */
  public ListenableFuture<List<FaceBox>> detectFaces(final Bitmap bitmap, final int orientation) {
    return executor.submit(new Callable<List<FaceBox>>() {
      @Override
      public List<FaceBox> call() {
        return detect(bitmap, orientation);
      }
    });
  }

  private static List<FaceBox> detect(Bitmap bitmap, int orientation) {
    Bitmap upright = toUprightRgb565(bitmap, orientation);
    int width = upright.getWidth();
    int height = upright.getHeight();
    android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
    int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(upright, faces);
    List<FaceBox> boxes = new ArrayList<FaceBox>();
    PointF mid = new PointF();
    for (int i = 0; i < count; i++) {
      faces[i].getMidPoint(mid);
      float eyes = faces[i].eyesDistance();
      // A face is about two eye distances wide; the eyes sit a little above its middle.
      RectF box = new RectF(mid.x - eyes, mid.y - eyes, mid.x + eyes, mid.y + eyes * 1.3f);
      box.intersect(0, 0, width, height);
      boxes.add(new FaceBox(new RectF(box.left / width, box.top / height, box.right / width,
          box.bottom / height)));
    }
    upright.recycle();
    return boxes;
  }

  /** A scaled-down, upright RGB_565 copy with an even width, as the device detector needs. */
  private static Bitmap toUprightRgb565(Bitmap bitmap, int orientation) {
    boolean quarterTurn = orientation % 180 != 0;
    int uprightWidth = quarterTurn ? bitmap.getHeight() : bitmap.getWidth();
    int uprightHeight = quarterTurn ? bitmap.getWidth() : bitmap.getHeight();
    float scale = Math.min(1.0f, (float) MAX_SIDE / Math.max(uprightWidth, uprightHeight));
    int width = Math.max(2, Math.round(uprightWidth * scale) & ~1);
    int height = Math.max(1, Math.round(uprightHeight * scale));
    Matrix matrix = new Matrix();
    matrix.postRotate(orientation, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
    RectF rotated = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    matrix.mapRect(rotated);
    matrix.postTranslate(-rotated.left, -rotated.top);
    matrix.postScale((float) width / rotated.width(), (float) height / rotated.height());
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    return result;
  }
}
