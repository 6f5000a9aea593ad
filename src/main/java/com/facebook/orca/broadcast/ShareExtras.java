package com.facebook.orca.broadcast;

import android.content.Intent;

import com.facebook.share.model.ShareItem;

/** A link to share in a broadcast, with the intent that brought it. */
public final class ShareExtras {
    public final ShareItem shareItem;
    public final Intent intent;

    public ShareExtras(ShareItem shareItem, Intent intent) {
        this.shareItem = shareItem;
        this.intent = intent;
    }
}
