/*
 * Horizontal preview row built entirely in code: a fixed 64 dp square image on the left and a
 * vertical column of bold title, caption and source filling the rest. setPreview binds the strings
 * and image address, and hides each piece that is null or empty so the column closes up around
 * what remains.
 */
package com.facebook.share.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.widget.images.UrlImage;

/**
 * Preview of a shared link in a composer: its picture (when it has one) beside its title, caption
 * and source.
 */
public class SharePreviewLayout extends LinearLayout {
    private final UrlImage image;
    private final TextView nameView;
    private final TextView captionView;
    private final TextView attributionView;

    public SharePreviewLayout(Context context) {
        this(context, null);
    }

    public SharePreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = dip(8);
        setPadding(padding, padding, padding, padding);
        this.image = new UrlImage(context);
        // Fixed at 64 by 64 dp, so the row's layout does not depend on the loaded picture's size.
        addView(this.image, new LayoutParams(dip(64), dip(64)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Left inset only, to separate the text from the image; it stays even when the image is
        // hidden.
        texts.setPadding(padding, 0, 0, 0);
        this.nameView = new TextView(context);
        this.nameView.setTypeface(Typeface.DEFAULT_BOLD);
        this.captionView = new TextView(context);
        this.attributionView = new TextView(context);
        texts.addView(this.nameView);
        texts.addView(this.captionView);
        texts.addView(this.attributionView);
        // Width 0 with weight 1 gives the column all the width left after the image and padding.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the link; empty parts are hidden. The intent is the one that brought the share. */
    public void setPreview(String name, String caption, String imageUrl, String attribution, Intent intent) {
        bindText(this.nameView, name);
        bindText(this.captionView, caption);
        bindText(this.attributionView, attribution);
        // GONE rather than INVISIBLE, so the text column widens into the freed space, and no load
        // starts for an empty address.
        if (imageUrl == null || imageUrl.isEmpty()) {
            this.image.setVisibility(View.GONE);
        } else {
            this.image.setVisibility(View.VISIBLE);
            this.image.setImageParams(Uri.parse(imageUrl));
        }
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts dp to pixels, truncating; at a density of 1.5, dip(8) gives 12.
     */
    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
