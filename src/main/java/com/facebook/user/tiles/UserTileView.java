/*
 * Shows a square user tile as a UrlImage child, with a default drawable as its placeholder and a
 * badge drawn on top. The constructor gets the shared image and default-tile factories from the
 * injector and reads the tile size from a styled attribute, defaulting to 50dp. setParams stores
 * the params and rebuilds the image request and placeholder through updateImage. It also
 * invalidates the view when params appear, disappear, or get different badge options. dispatchDraw
 * draws the child first and then the badge through TileRenderer, using the same tile size.
 */
package com.facebook.user.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.debug.tracer.Tracer;
import com.facebook.inject.FbInjector;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.widget.CustomViewGroup;
import com.facebook.widget.images.UrlImage;
import com.facebook.widget.tiles.TileRenderer;

import javax.annotation.Nullable;

/**
 * Shows a user's pic square when available, falling back to a default image.
 */
public class UserTileView extends CustomViewGroup
{
    // injected instances
    private final UserTileImageFactory imageFactory;
    private final DefaultTileFactory defaultTileFactory;

    // non-injected instances
    private final TileRenderer tileRenderer;

    private UrlImage imageView;
    private int tileSize;

    private TileParams params;

    public UserTileView(Context context)
    {
        this(context, null);
    }

    public UserTileView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UserTileView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Tracer trace = Tracer.start("UserTileView(Context, AttributeSet, int)");

        FbInjector injector = FbInjector.get(context);
        this.imageFactory = UserTileImageFactory.getInstance(injector);
        this.defaultTileFactory = DefaultTileFactory.getInstance(injector);

        this.tileRenderer = new TileRenderer(this);
        tileRenderer.init(attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserTileView);
        // A value of -1 is the marker for an unset attribute, which the next check replaces with
        // the default.
        tileSize = a.getDimensionPixelSize(R.styleable.UserTileView_tileSize, -1);
        if (tileSize == -1)
        {
            tileSize = SizeUtil.dipToPixels(context, 50.0f);
        }
        // A TypedArray must be recycled once its values are read.
        a.recycle();

        imageView = new UrlImage(getContext(), null, 0, R.style.UserTileViewUrlImage);
        // Shows the user tile before any params are set.
        imageView.setPlaceHolderDrawable(defaultTileFactory.getDefaultDrawable(tileSize, tileSize));
        addView(imageView);

        trace.stop();
    }

    /** Set fields used to specify the image we display. **/
    public void setParams(@Nullable TileParams params)
    {
        boolean hasChange = false;
        // Invalidation is needed when params go from absent to present or the reverse, since that
        // decides whether dispatchDraw draws a badge.
        if ((this.params == null && params != null) || (this.params != null && params == null))
        {
            hasChange = true;
        }
        else if (this.params != null && params != null) {
            // This compares references, not equals, so an equal but distinct TileBadge still
            // counts as a change. A change only in the user key or pic square does not invalidate
            // here; updateImage handles that through the child.
            if (this.params.getOptions() != params.getOptions())
            {
                hasChange = true;
            }
        }

        this.params = params;
        // Runs on every call, even when hasChange is false, because the image source may differ
        // while the badge options stay the same.
        updateImage();

        if (hasChange)
        {
            invalidate();
        }
    }

    public TileParams getParams()
    {
        return this.params;
    }

    private void updateImage()
    {
        // The request is square and sized to the tile. It is null when params is null.
        FetchImageParams imageRequest = imageFactory.createRequest(params, tileSize, tileSize);
        imageView.setImageParams(imageRequest);

        if (params == null)
        {
            imageView.setPlaceHolderDrawable(defaultTileFactory.getDefaultDrawable(tileSize, tileSize));
        }
        else
        {
            // PIC_SQUARE params have no user key, so getDrawableForKey receives null and returns
            // the user tile.
            imageView.setPlaceHolderDrawable(defaultTileFactory.getDrawableForKey(params.getUserKey(), tileSize, tileSize));
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // The children are drawn first so the badge lands on top of the image.
        super.dispatchDraw(canvas);

        if (params != null)
        {
            // The options come from TileParams and may be null. They are passed to the renderer as
            // they are.
            tileRenderer.draw(canvas, params.getOptions(), tileSize);
        }
    }
}
