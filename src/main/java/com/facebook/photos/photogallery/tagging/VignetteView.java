/*
 * Darkens the view around a spotlight with a radial gradient that fills the whole view, clear at
 * the centre and fading to the overlay colour. Position and radius are given in photo coordinates
 * and mapped to the screen by the transform matrix. Nothing is drawn until a position, a positive
 * radius and a matrix are all set. Each setter invalidates the view, so the next draw uses the new
 * value.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.facebook.R;

public final class VignetteView extends View {
  private PointF position;
  private float radius;
  private Matrix transformMatrix;
  /**
   * Transparent at the centre and at half the gradient radius, then the overlay colour at the full
   * radius.
   */
  private final int[] colors =
      {0, 0, getResources().getColor(R.color.vignette_overlay)};
  private final float[] stops = {0.0f, 0.5f, 1.0f};

  public VignetteView(Context context) {
    this(context, (byte) 0);
  }

  private VignetteView(Context context, byte b) {
    super(context, null);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Takes the size the parent offers, whatever the measure mode.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    if (this.position != null && this.radius > 0.0f && this.transformMatrix != null) {
      // The mapped radius is divided by 0.5 so that the clear inner half of the gradient matches
      // the spotlight radius; e.g. a mapped 100 gives a gradient radius of 200.
      float mapRadius = this.transformMatrix.mapRadius(this.radius) / 0.5f;
      float[] center = new float[]{this.position.x, this.position.y};
      this.transformMatrix.mapPoints(center);
      // CLAMP keeps the overlay colour beyond the gradient's edge, so everything outside the
      // spotlight is darkened.
      RadialGradient radialGradient = new RadialGradient(center[0], center[1], mapRadius, this.colors,
          this.stops, Shader.TileMode.CLAMP);
      Paint paint = new Paint();
      paint.setDither(true);
      paint.setShader(radialGradient);
      canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint);
    }
  }

  public final void setPosition(PointF position) {
    this.position = position;
    invalidate();
  }

  public final void setRadius(float radius) {
    this.radius = radius;
    invalidate();
  }

  public final void setTransformMatrix(Matrix transformMatrix) {
    this.transformMatrix = transformMatrix;
    invalidate();
  }
}
