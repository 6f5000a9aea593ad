/*
 * A plain view that draws the face box frame and switches between visible and hidden through a
 * helper.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.view.View;

import com.facebook.R;
import com.facebook.photos.photogallery.util.ViewHelper;

public final class FaceBoxView extends View {
    public FaceBoxView(Context context) {
        super(context, null);
        // The frame is the background, so it stretches to whatever size the layout params give.
        setBackgroundResource(R.drawable.chrome_facebox);
    }

    public final void show() {
        ViewHelper.setVisibility(this, View.VISIBLE);
    }

    public final void hide() {
        // Hidden as GONE, so the box takes no layout space.
        ViewHelper.setVisibility(this, View.GONE);
    }
}
