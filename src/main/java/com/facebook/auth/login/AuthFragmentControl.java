package com.facebook.auth.login;

import android.os.Bundle;

/**
 * What a login view (AuthFragmentViewGroup) is given by the fragment that hosts it: the
 * fragment's parameters (a support Fragment's getArguments serves).
 */
public interface AuthFragmentControl {
  /** The parameter bundle the fragment was started with, or null. */
  Bundle getArguments();
}
