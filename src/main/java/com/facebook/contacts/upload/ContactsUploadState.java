package com.facebook.contacts.upload;

/** Where the contacts sync stands: whether it is on, and the status of the last start, stop or refresh. */
public final class ContactsUploadState {
  /** The status of the last request to the server. */
  public enum Status {
    NOT_STARTED,
    RUNNING,
    SUCCEEDED,
    FAILED
  }

  private final boolean syncEnabled;
  private final Status status;
  private final ContactsUploadVisibility visibility;

  public ContactsUploadState(boolean syncEnabled, Status status, ContactsUploadVisibility visibility) {
    this.syncEnabled = syncEnabled;
    this.status = status;
    this.visibility = visibility;
  }

  public boolean isSyncEnabled() {
    return syncEnabled;
  }

  public Status getStatus() {
    return status;
  }

  public boolean isRunning() {
    return status == Status.RUNNING;
  }

  public ContactsUploadVisibility getVisibility() {
    return visibility;
  }

  @Override
  public String toString() {
    return "ContactsUploadState{syncEnabled=" + syncEnabled + ", status=" + status
        + ", visibility=" + visibility + "}";
  }
}
