package com.facebook.user.tiles;

import com.facebook.debug.log.DebugLog;
import com.facebook.user.model.PicSquare;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.widget.tiles.TileBadge;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** Parameters for the image shown by a UserTileView. */
@Immutable
public final class TileParams
{
    private static final Class<?> logTag = TileParams.class;

    /**
     * sourceType decides which of userKey and picSquare is set; the other is always null.
     */
    private final TileParamsSource sourceType;
    private final UserKey userKey;
    private final PicSquare picSquare;
    /**
     * May be null when built without options.
     */
    private final TileBadge options;

    private TileParams(TileParamsSource sourceType,
                       @Nullable UserKey userKey,
                       @Nullable PicSquare picSquare,
                       @Nullable TileBadge options)
    {
        this.sourceType = sourceType;
        this.userKey = userKey;
        this.picSquare = picSquare;
        this.options = options;
    }

    /** TileParams for a PicSquare. */
    public static TileParams forPicSquare(PicSquare picSquare)
    {
        return forPicSquareWithOptions(picSquare, null);
    }

    /** TileParams for a user known by userKey */
    public static TileParams forUserKey(UserKey userKey)
    {
        return forUserKeyWithOptions(userKey, null);
    }
    
    /** TileParams for a PicSquare. */
    private static TileParams forPicSquareWithOptions(PicSquare picSquare, TileBadge options)
    {
        return new TileParams(TileParamsSource.PIC_SQUARE, null, picSquare, options);
    }

    /** TileParams for a user known by userKey */
    public static TileParams forUserKeyWithOptions(UserKey userKey, TileBadge options)
    {
        return new TileParams(TileParamsSource.USER_KEY, userKey, null, options);
    }

    /**
     * Returns TileParams for a user. If the user's PicSquare pic is available,
     * we choose this source for the pic.
     * Otherwise, we use the user's userKey to fetch a picture.
     */
    public static TileParams forUser(User user) {
    	return forUserWithOptions(user, null);
    }
    
    /**
     * Returns TileParams for a user. If the user's PicSquare pic is available,
     * we choose this source for the pic.
     * Otherwise, we use the user's userKey to fetch a picture.
     */
    public static TileParams forUserWithOptions(User user, TileBadge options)
    {
        // The user must be non-null. A non-null PicSquare wins over the user key, so the result
        // has no key and UserTileView uses the plain user placeholder.
        PicSquare picSquare = user.getPicSquare();
        if (picSquare != null) {
            DebugLog.verbose(logTag, "Using pic square for user (%s): %s", user, picSquare);
            return forPicSquareWithOptions(picSquare, options);
        }
        DebugLog.verbose(logTag, "Using user key for user (%s): %s", user, user.getUserKey());
        // Used when the user has no PicSquare; the image is looked up again by key when the
        // request is built.
        return forUserKeyWithOptions(user.getUserKey(), options);
    }
    
    public TileParamsSource getSourceType()
    {
        return sourceType;
    }

    public UserKey getUserKey()
    {
        return userKey;
    }

    public PicSquare getPicSquare()
    {
        return picSquare;
    }

    public TileBadge getOptions()
    {
        return options;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        TileParams other = (TileParams)obj;
        // All four fields take part. Options are compared with equals here, while
        // UserTileView.setParams compares them by reference.
        return getSourceType().equals(other.getSourceType()) &&
            Objects.equal(getPicSquare(), other.getPicSquare()) &&
            Objects.equal(getUserKey(), other.getUserKey()) &&
            Objects.equal(getOptions(), other.getOptions());
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same four fields as equals; the two must stay in step when a field is added.
        return Objects.hashCode(getSourceType(), getPicSquare(), getUserKey(), getOptions());
    }
}
