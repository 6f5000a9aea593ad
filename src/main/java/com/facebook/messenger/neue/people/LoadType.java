package com.facebook.messenger.neue.people;

/** How a scheduled contact-list reload gets its data: a full loader reload, or the local cache. */
public enum LoadType {
  FROM_LOADER,
  FROM_LOCAL_CACHE
}
