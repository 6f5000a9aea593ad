/*
 * Fluent builder for TitanAttachmentInfo.Url holding a width, a height and a url; build passes the
 * builder itself to the Url constructor.
 */
package com.facebook.messages.model.threads;

public final class UrlBuilder
{
    /**
     * Width and height stay 0, and url stays null, when not set.
     */
    private int width;
    private int height;
    private String url;

    public final UrlBuilder setWidth(int width)
    {
        this.width = width;
        return this;
    }

    public final UrlBuilder setHeight(int height)
    {
        this.height = height;
        return this;
    }

    public final UrlBuilder setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final TitanAttachmentInfo.Url build()
    {
        return new TitanAttachmentInfo.Url(this);
    }
}
