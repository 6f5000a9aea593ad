package com.facebook.widget.facepile;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.facebook.widget.images.UrlImage;

import java.util.List;

/** A row of small profile pictures (faces), one per picture URL, in order. */
public class FacepileContainerView extends LinearLayout {
  private static final int FACE_SIZE_DP = 32;
  private static final int FACE_GAP_DP = 4;

  public FacepileContainerView(Context context) {
    this(context, null);
  }

  public FacepileContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  /** Shows one face per URL; a null URL leaves an empty place. */
  public void setFaces(List<String> faceUrls) {
    removeAllViews();
    int size = dp(FACE_SIZE_DP);
    for (String url : faceUrls) {
      UrlImage face = new UrlImage(getContext());
      LayoutParams params = new LayoutParams(size, size);
      if (getChildCount() > 0) {
        params.leftMargin = dp(FACE_GAP_DP);
      }
      addView(face, params);
      if (url != null) {
        face.setImageParams(Uri.parse(url));
      }
    }
  }

  private int dp(int value) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }
}
