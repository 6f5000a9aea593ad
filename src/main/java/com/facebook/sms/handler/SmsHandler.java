package com.facebook.sms.handler;

/** Takes an incoming text message; answers whether it used it. */
public interface SmsHandler {
  boolean handleSms(String sender, String body);
}
