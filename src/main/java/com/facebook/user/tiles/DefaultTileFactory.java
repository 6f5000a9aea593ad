/*
 * Supplies placeholder drawables for user tiles. Two DefaultTileInfo descriptors, user and email,
 * share one color and are rendered by TileDrawableFactory at the requested size. getInstance
 * lazily creates one shared instance under a class lock. It does this inside the Singleton
 * injection scope with the base context pushed, and its finally blocks undo both steps in reverse
 * order even if creation throws. An instance can also be injected through the @Inject constructor.
 */
package com.facebook.user.tiles;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.facebook.R;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserKeyType;
import com.facebook.widget.tiles.DefaultTileInfo;
import com.facebook.widget.tiles.TileDrawableFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the default drawables for users.
 */
@Singleton
public class DefaultTileFactory
{
    /**
     * Fully opaque (alpha 255) with red 204, green 211 and blue 224.
     */
    public static int defaultColor = Color.argb(255, 204, 211, 224);
    public static DefaultTileInfo defaultUserTile =
        new DefaultTileInfo("user", R.drawable.orca_default_user_tile, defaultColor);
    public static DefaultTileInfo defaultEmailTile =
        new DefaultTileInfo("email", R.drawable.orca_default_email_tile, defaultColor);

    private static DefaultTileFactory instance;

    private final TileDrawableFactory tileFactory;

    public static DefaultTileFactory getInstance(InjectorApi injector)
    {
        synchronized (DefaultTileFactory.class)
        {
            // The null check sits inside the lock, so concurrent first callers cannot create two
            // instances.
            if (instance == null)
            {
                // create the singleton inside the singleton scope
                InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
                scopeStack.enterScope(Singleton.class);
                try
                {
                    ContextScope contextScope = injector.getInstance(ContextScope.class);
                    // Every push is matched by the pop in the finally block below, so a failed
                    // creation does not leave the base context on the stack.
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
                    // Runs after the context pop, unwinding the scope and the context in the
                    // reverse of the order they were entered.
                    scopeStack.exitScope(Singleton.class);
                }
            }
        }
        return instance;
    }

    private static DefaultTileFactory createInstance(InjectorApi injector)
    {
        return new DefaultTileFactory(
            TileDrawableFactory.getInstance(injector));
    }

    @Inject
    public DefaultTileFactory(TileDrawableFactory tileFactory)
    {
        this.tileFactory = tileFactory;
    }

    public final Drawable getDrawableForKey(UserKey userKey, int width, int height)
    {
        // A null key and every key type except EMAIL get the user tile. Only EMAIL keys get the
        // email tile.
        return userKey == null
            ? getDefaultDrawable(width, height)
            : userKey.getType() == UserKeyType.EMAIL
                ? getEmailDrawable(width, height)
                : getDefaultDrawable(width, height);
    }

    public final Drawable getDefaultDrawable(int width, int height)
    {
        return tileFactory.createDrawable(defaultUserTile, width, height);
    }

    private Drawable getEmailDrawable(int width, int height)
    {
        return tileFactory.createDrawable(defaultEmailTile, width, height);
    }
    
    public static DefaultTileInfo getDefaultTileForType(UserKeyType type) {
    	// Every type except EMAIL maps to the user tile, including types added later, through the
    	// default case. A null type throws NullPointerException from the switch.
    	switch (type) {
    		case FACEBOOK:
    			return defaultUserTile;
    		case EMAIL:
    			return defaultEmailTile;
    		case FACEBOOK_CONTACT:
    			return defaultUserTile;
    		case FACEBOOK_OBJECT:
    			return defaultUserTile;
    		case ADDRESS_BOOK:
    			return defaultUserTile;
    		default:
    			return defaultUserTile;
    	}
    }
}
