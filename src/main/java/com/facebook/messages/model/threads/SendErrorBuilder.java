/*
 * Builder for SendError that copies the message and retriable flag from an existing SendError and
 * attaches a new failure detail; build passes the builder itself to the SendError constructor.
 */
package com.facebook.messages.model.threads;

public final class SendErrorBuilder
{
    private String errorMessage;
    private boolean retriable;
    private String failedDetail;

    public final SendErrorBuilder withError(SendError sendError, String failedDetail)
    {
        // sendError must be non-null; its values are copied at this call, so later changes to it
        // are not picked up.
        this.errorMessage = sendError.getErrorMessage();
        this.retriable = sendError.isRetriable();
        this.failedDetail = failedDetail;
        return this;
    }

    public final SendError build()
    {
        return new SendError(this);
    }

    public final String getErrorMessage()
    {
        return errorMessage;
    }

    public final boolean isRetriable()
    {
        return retriable;
    }

    public final String getFailedDetail()
    {
        return failedDetail;
    }
}
