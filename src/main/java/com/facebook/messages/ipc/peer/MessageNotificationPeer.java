package com.facebook.messages.ipc.peer;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the peer-settings store shared between the app's processes for message notifications
 * (which threads are notified, muted or open in a chat head, whether the app is in front).
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface MessageNotificationPeer {
}
