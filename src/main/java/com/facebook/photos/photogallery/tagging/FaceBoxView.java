package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.view.View;

import com.facebook.R;
import com.facebook.photos.photogallery.util.ViewHelper;

/**
 * The facebox frame is drawn as this view's background.
 */
public final class FaceBoxView extends View {
    public FaceBoxView(Context context) {
        super(context, null);
        setBackgroundResource(R.drawable.chrome_facebox);
    }

    public final void show() {
        ViewHelper.setVisibility(this, 0);
    }

    public final void hide() {
        // 8 is View.GONE, so a hidden box takes no layout space; the 0 in show() is VISIBLE.
        ViewHelper.setVisibility(this, 8);
    }
}
