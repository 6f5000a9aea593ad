package com.facebook.http.common.fetch.policy;

/** Policy for network fetches of media, bound under FetchPolicyConfig (none by default). */
public interface FetchPolicy {
}
