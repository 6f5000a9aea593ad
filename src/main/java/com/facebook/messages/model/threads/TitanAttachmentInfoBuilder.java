/*
 * Mutable builder for TitanAttachmentInfo holding a title, an int type, two URLs, a sort order and
 * image data. Setters return the builder for chaining, and build passes the builder itself to the
 * TitanAttachmentInfo constructor. It is marked not thread-safe, so fill and build each instance
 * on one thread.
 */
package com.facebook.messages.model.threads;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public final class TitanAttachmentInfoBuilder
{
    /**
     * Unset fields keep Java defaults: null for title, url, previewUrl and imageData, and 0 for
     * type and sortOrder.
     */
    private String title;
    private int type;
    private String url;
    private String previewUrl;
    private int sortOrder;
    private TitanAttachmentInfo.ImageData imageData;

    public final String getTitle()
    {
        return title;
    }

    public final TitanAttachmentInfoBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public final int getType()
    {
        return type;
    }

    public final TitanAttachmentInfoBuilder setType(int type)
    {
        this.type = type;
        return this;
    }

    public final String getUrl()
    {
        return url;
    }

    public final TitanAttachmentInfoBuilder setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public final String getPreviewUrl()
    {
        return previewUrl;
    }

    public final TitanAttachmentInfoBuilder setPreviewUrl(String previewUrl)
    {
        this.previewUrl = previewUrl;
        return this;
    }

    public final int getSortOrder()
    {
        return sortOrder;
    }

    public final TitanAttachmentInfoBuilder setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
        return this;
    }

    public final TitanAttachmentInfo.ImageData getImageData()
    {
        return imageData;
    }

    public final TitanAttachmentInfoBuilder setImageData(TitanAttachmentInfo.ImageData imageData)
    {
        this.imageData = imageData;
        return this;
    }

    public final TitanAttachmentInfo build()
    {
        // The builder stays usable after this call, and each later call creates another
        // TitanAttachmentInfo.
        return new TitanAttachmentInfo(this);
    }
}
