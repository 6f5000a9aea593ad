package com.facebook.orca.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.auth.login.AuthFragmentControl;
import com.facebook.auth.login.PasswordLogin;
import com.facebook.auth.session.AuthSession;
import com.facebook.common.executors.DefaultExecutorService;
import com.facebook.inject.FbInjector;

import java.util.concurrent.ExecutorService;

/**
 * The silent login's auth fragment: shows {@link OrcaSilentLoginViewGroup} (progress) while it
 * signs in, off the main thread, with the user and password of the settings
 * {@value #USER_PROPERTY} / {@value #PASSWORD_PROPERTY} (system properties; a stand-in sign-in),
 * then tells its {@link Listener}. With a stored session it signs in
 * nobody and reports success.
 */
public class OrcaSilentLoginFragment extends Fragment implements AuthFragmentControl {
  public static final String USER_PROPERTY = "app.login.user";
  public static final String PASSWORD_PROPERTY = "app.login.password";
  private static final String TAG = "OrcaSilentLoginFragment";

  /** The hosting activity, told on the main thread when the login has ended. */
  public interface Listener {
    void onSilentLoginFinished(boolean loggedIn);
  }

  private boolean started;
  private Listener listener;

  /** Who is told when the login has ended; the hosting activity when none is set. */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new OrcaSilentLoginViewGroup(getActivity(), this);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (started) {
      return;
    }
    started = true;
    FbInjector injector = FbInjector.get(getActivity());
    final AuthSession session = injector.getInstance(AuthSession.class);
    final PasswordLogin passwordLogin = injector.getInstance(PasswordLogin.class);
    ExecutorService background =
        injector.getInstance(ExecutorService.class, DefaultExecutorService.class);
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    background.execute(new Runnable() {
      @Override
      public void run() {
        boolean loggedIn;
        try {
          String user = System.getProperty(USER_PROPERTY);
          if (!session.isLoggedIn() && user != null) {
            passwordLogin.login(user, System.getProperty(PASSWORD_PROPERTY, ""));
          }
          loggedIn = session.isLoggedIn();
        } catch (RuntimeException e) {
          Log.w(TAG, "Login failed", e);
          loggedIn = false;
        }
        final boolean result = loggedIn;
        uiHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onSilentLoginFinished(result);
            } else if (getActivity() instanceof Listener) {
              ((Listener) getActivity()).onSilentLoginFinished(result);
            }
          }
        });
      }
    });
  }
}
