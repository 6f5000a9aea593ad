package com.facebook.backgroundtasks;

/** What must hold before a background task may run. */
public enum TaskRequirement {
  NETWORK_CONNECTIVITY,
  USER_LOGGED_IN
}
