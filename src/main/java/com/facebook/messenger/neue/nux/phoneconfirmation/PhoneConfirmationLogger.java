/*
 * Turns each phone-confirmation UI outcome into an analytics event under the module
 * "confirm_phone". The no-argument methods share log(), which reports an event named by a fixed
 * string. A failure also carries the exception's error code as an "error" parameter.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.fbservice.service.ServiceException;

/**
 * Reports what the user does on the phone-confirmation steps (clicks, success, failures).
 */
public class PhoneConfirmationLogger {
    private final AnalyticsLogger analyticsLogger;

    public PhoneConfirmationLogger(AnalyticsLogger analyticsLogger) {
        this.analyticsLogger = analyticsLogger;
    }

    public void logConfirmPhoneClick() {
        log("confirm_phone_click");
    }

    public void logConfirmSuccess() {
        log("confirm_phone_success");
    }

    /**
     * Builds its event directly rather than through log() because it must add the "error"
     * parameter; String.valueOf turns the error code into text.
     */
    public void logConfirmFailure(ServiceException exception) {
        analyticsLogger.reportEvent(new AnalyticsEvent("confirm_phone_failure").setModule("confirm_phone")
                .addParameter("error", String.valueOf(exception.getErrorCode())));
    }

    public void logRequestCodeClick() {
        log("request_code_click");
    }

    public void logSkipClick() {
        log("confirm_phone_skip_click");
    }

    public void logResendCodeClick() {
        log("resend_code_click");
    }

    public void logTermsClick() {
        log("terms_click");
    }

    private void log(String name) {
        analyticsLogger.reportEvent(new AnalyticsEvent(name).setModule("confirm_phone"));
    }
}
