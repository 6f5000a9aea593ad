package com.facebook.orca.threadview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.facebook.R;

/**
 * Starts a voice call with a thread's other person through the app's call action
 * ("com.rennevik.orca.fbwebrtc.intent.action.CALL"); says so when nothing on the device takes it.
 */
public class ThreadViewCallLauncher {
  static final String ACTION_CALL = "com.rennevik.orca.fbwebrtc.intent.action.CALL";

  public void launch(Context context, String threadId, String userId, String displayName,
      String trigger) {
    Intent intent = new Intent(ACTION_CALL);
    intent.setPackage(context.getPackageName());
    intent.putExtra("thread_id", threadId);
    intent.putExtra("user_id", userId);
    intent.putExtra("display_name", displayName);
    intent.putExtra("trigger", trigger);
    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
      Toast.makeText(context, R.string.thread_view_call_unavailable, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
