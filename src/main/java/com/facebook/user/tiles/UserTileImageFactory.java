/*
 * Turns TileParams and a target width and height into a FetchImageParams image request.
 * createRequest branches on the source type. PIC_SQUARE uses the stored PicSquare directly.
 * USER_KEY looks the user up in UserCache, uses that user's PicSquare if it has one, and otherwise
 * builds a graph picture URL for a FACEBOOK key whose ID is not "0"; any other key gets
 * UrlImage.EMPTY_PARAMS. Both URL paths share createImageOptions and take their decode dimensions
 * from those options. getInstance creates the shared instance inside the Singleton scope with the
 * base context pushed, the same way DefaultTileFactory does.
 */
package com.facebook.user.tiles;

import android.net.Uri;

import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.config.server.ServerConfigProviders;
import com.facebook.debug.log.DebugLog;
import com.facebook.http.config.HttpConfig;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.ui.images.cache.ImageDecodeOptions;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.ui.images.options.CropAlignment;
import com.facebook.ui.images.options.ImageOptions;
import com.facebook.ui.images.options.ImageOptionsBuilder;
import com.facebook.ui.images.options.ImageOriginRequestBuilder;
import com.facebook.user.cache.UserCache;
import com.facebook.user.model.PicSquare;
import com.facebook.user.model.PicSquareUrlWithSize;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.facebook.widget.images.UrlImage;
import com.google.common.base.Objects;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Builds image requests for user tiles. The user's PicSquare is used when it
 * is known; otherwise, for a Facebook user key, a graph picture URL is built
 * from the user's ID. If neither is available, the empty image is used.
 */
@Singleton
public class UserTileImageFactory
{
    private static UserTileImageFactory instance;
    private static final Class<?> logTag = UserTileImageFactory.class;

    private final ErrorReporter errorReporter;

    /**
     * These are providers, and get() is called on every request, so each request reads the cache
     * and HTTP config current at that moment.
     */
    private final Provider<UserCache> userManagerProvider;
    private final Provider<HttpConfig> httpProvider;

    public static UserTileImageFactory getInstance(InjectorApi injector)
    {
        synchronized (UserTileImageFactory.class)
        {
            // The check runs under the class lock, so only the first caller creates the instance
            // and later callers get the same one.
            if (instance == null)
            {
                // create the singleton inside the singleton scope
                InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
                scopeStack.enterScope(Singleton.class);
                try
                {
                    ContextScope contextScope = injector.getInstance(ContextScope.class);
                    // Matched by the pop in the inner finally block. The scope exit runs after it,
                    // so both are undone in reverse order even if creation throws.
                    contextScope.pushBaseContext();
                    try
                    {
                        instance = createInstance(injector.getApplicationInjector());
                    }
                    finally
                    {
                        contextScope.pop();
                    }
                }
                finally
                {
                    scopeStack.exitScope(Singleton.class);
                }
            }
        }
        return instance;
    }

    private static UserTileImageFactory createInstance(InjectorApi injector)
    {
        return new UserTileImageFactory(
            injector.getProvider(UserCache.class),
            ServerConfigProviders.getHttpConfigProvider(injector),
            injector.getInstance(ErrorReporter.class));
    }

    @Inject
    public UserTileImageFactory(Provider<UserCache> userManagerProvider,
                                Provider<HttpConfig> httpProvider,
                                ErrorReporter errorReporter)
    {
        this.userManagerProvider = userManagerProvider;
        this.httpProvider = httpProvider;
        this.errorReporter = errorReporter;
    }

    public final FetchImageParams createRequest(TileParams params, int width, int height)
    {
        if (params == null)
        {
            // A null params yields null, not EMPTY_PARAMS. Callers pass that result on as is.
            return null;
        }

        DebugLog.verbose(logTag, "Requested width %s, height %s", width, height);

        switch (params.getSourceType())
        {
            case PIC_SQUARE:
                return createRequestForPicSquare(params.getPicSquare(), width, height);
            case USER_KEY:
                return createRequestForKey(params.getUserKey(), width, height);
            default:
                // Reached only if a TileParamsSource constant is added without a case here.
                throw new IllegalStateException("not reached");
        }
    }

    private FetchImageParams createRequestForKey(UserKey userKey, int width, int height)
    {
        UserCache userManager = userManagerProvider.get();
        // The cache may hold no entry for this key. createRequestForUser handles a null user by
        // falling through to the key-based branch.
        User user = userManager.getUser(userKey);

        return createRequestForUser(user, userKey, width, height);
    }

    private static FetchImageParams createRequestForPicSquare(PicSquare pic, int width, int height)
    {
        // The URL is chosen by height alone. With sizes 50, 100 and 200, a height of 100 selects
        // the 100 entry and a height of 120 selects 200. UserTileView always passes equal width
        // and height.
        PicSquareUrlWithSize urlWithSize = pic.pickUrlWithSize(height);
        DebugLog.verbose(logTag, "Got square profile pic with size %s", urlWithSize.size);
        ImageOptions imageOptions = createImageOptions(width, height);
        return FetchImageParams.newBuilder(Uri.parse(urlWithSize.url))
            .setImageOptions(imageOptions)
            .setDecodeOptions(ImageDecodeOptions.newBuilder().setDimensions(imageOptions.getDecodeWidth(), imageOptions.getDecodeHeight()).build())
            .build();
    }

    /**
     * Builds the image request for a user, falling back to the graph url of a
     * Facebook user key when the user has no PicSquare.
     */
    private FetchImageParams createRequestForUser(User user, UserKey userKey, int width, int height)
    {
        FetchImageParams imageRequest = null;

        if (user != null)
        {
            // A cached PicSquare takes priority over the graph URL, even for FACEBOOK keys.
            if (user.getPicSquare() != null)
            {
                return createRequestForPicSquare(user.getPicSquare(), width, height);
            }
            else
            {
                DebugLog.info(logTag, "No square profile pic info for user");
            }
        }

        // Objects.equal also handles a null ID without throwing. A null key, a non-FACEBOOK key,
        // or an ID of "0" all lead to the empty image.
        if (userKey != null && userKey.getType() == UserKeyType.FACEBOOK && !Objects.equal(userKey.getId(), "0"))
        {
            Uri url = buildGraphUrl(userKey.getId(), width, height); 
            DebugLog.warn(logTag, "Falling back to graph url for pic: " + url);

            ImageOptions imageOptions = createImageOptions(width, height);
            imageRequest = FetchImageParams.newBuilder(url)
                .setImageOptions(imageOptions)
                .setDecodeOptions(ImageDecodeOptions.newBuilder().setDimensions(imageOptions.getDecodeWidth(), imageOptions.getDecodeHeight()).build())
                .build();
        }
        else
        {
            // The empty-image request is returned instead of null, so callers of the USER_KEY path
            // always get a non-null request.
            imageRequest = UrlImage.EMPTY_PARAMS;
        }

        return imageRequest;
    }

    /**
     * Returns a URL where we can get the user's square profile pic for a
     * specified width and height.
     */
    public final Uri buildGraphUrl(String userId, int width, int height)
    {
        // The path is the graph base, then the user ID, then "picture", followed by type, width
        // and height query parameters. For ID 123 at 100 by 100 this gives
        // .../123/picture?type=square&width=100&height=100. appendEncodedPath adds the ID without
        // further encoding.
        return httpProvider.get().getGraphUriBuilder()
            .appendEncodedPath(userId)
            .appendEncodedPath("picture")
            .appendQueryParameter("type", "square")
            .appendQueryParameter("width", String.valueOf(width))
            .appendQueryParameter("height", String.valueOf(height))
            .build();
    }

    private static ImageOptions createImageOptions(int width, int height)
    {
        // The maximum is the requested size and the minimum is half of it, using integer division.
        // A 100 by 100 request gives an aspect ratio of 1.0, a minimum of 50 by 50 and a maximum
        // of 100 by 100, while a width of 75 gives a minimum width of 37. A height of 0 makes the
        // ratio infinite or NaN.
        return new ImageOptionsBuilder()
            .setOriginRequest(new ImageOriginRequestBuilder()
                .setAlignment(CropAlignment.CENTER)
                .setAspectRatio((float)width / (float)height)
                .setWidthRatio(1.0f)
                .setHeightRatio(1.0f)
                .build())
            .setMinWidth(width / 2)
            .setMinHeight(height / 2)
            .setMaxWidth(width)
            .setMaxHeight(height)
            .build();
    }
}
