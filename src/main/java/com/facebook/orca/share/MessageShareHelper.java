/*
 * Selects the share attached to a message and the main media within a share; getShare tries
 * regular shares before fallback shares, and getPrimaryMedia returns the first link, photo or
 * video media item, both giving null when nothing matches.
 */
package com.facebook.orca.share;

import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareMedia;
import com.facebook.messages.model.threads.Message;

import java.util.Iterator;

import javax.inject.Inject;

public final class MessageShareHelper {
    private static MessageShareHelper createInstance() {
        return new MessageShareHelper();
    }

    /**
     * Only the first entry of the chosen list is returned; later shares are ignored.
     */
    public static Share getShare(Message message) {
        if (!message.getShares().isEmpty()) {
            return message.getShares().get(0);
        }
        if (message.getFallbackShares().isEmpty()) {
            return null;
        }
        return message.getFallbackShares().get(0);
    }

    /**
     * Each call builds a new helper rather than reusing one.
     */
    public static MessageShareHelper getInstance() {
        return createInstance();
    }

    public static ShareMedia getPrimaryMedia(Share share) {
        Iterator it = share.getMedia().iterator();
        while (it.hasNext()) {
            ShareMedia shareMedia = (ShareMedia) it.next();
            if ("link".equals(shareMedia.getType()) || "photo".equals(shareMedia.getType()) || "video".equals(shareMedia.getType())) {
                return shareMedia;
            }
        }
        return null;
    }

    @Inject
    public MessageShareHelper() {
    }
}
