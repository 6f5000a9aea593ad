package com.facebook.contacts.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Tags the background tasks that work on the contacts data. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ContactsTaskTag {
}
