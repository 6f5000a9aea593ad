package com.facebook.abtest.qe.userid;

import com.facebook.auth.inject.ViewerContextIdProvider;
import com.facebook.common.util.SecureHashUtil;
import com.facebook.inject.AbstractProvider;

import java.nio.charset.StandardCharsets;

/** The hash of the logged-in user's id, or null when no user is logged in. */
public class ViewerContextUserIdHashProvider extends AbstractProvider<String> {
  @Override
  public String get() {
    String userId = ViewerContextIdProvider.getViewerContextId(this);
    return userId == null ? null : SecureHashUtil.hashBytes(userId.getBytes(StandardCharsets.UTF_8));
  }
}
