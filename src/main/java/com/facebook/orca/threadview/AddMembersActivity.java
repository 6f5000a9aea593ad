/*
 * Builds its form in code, splits the typed text into user ids and starts at most one ADD_MEMBERS
 * operation at a time, with AddMembersCallback receiving the outcome. pendingAdd links the steps:
 * it is set when an add starts, blocks further submits while set, is cleared with the button
 * re-enabled by onAddMembersDone, and is cancelled if the screen is destroyed. A missing thread id
 * finishes the screen before any view is built.
 */
package com.facebook.orca.threadview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.activity.BaseActivity;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.orca.server.AddMembersParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds people to a group thread (extra "thread_id"): the user ids typed (comma separated) go to
 * ADD_MEMBERS; success closes the screen, failure shows the error and keeps it open.
 */
public class AddMembersActivity extends BaseActivity {
  private BlueServiceOperationFactory operationFactory;
  private String threadId;
  private EditText idsText;
  private Button addButton;
  /**
   * Non-null while an add is in flight; the add button is disabled over the same span.
   */
  private ListenableFuture<?> pendingAdd;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    threadId = getIntent().getStringExtra("thread_id");
    // Returning right after finish skips building the form, since there is no thread to add to.
    if (threadId == null) {
      finish();
      return;
    }
    operationFactory = BlueServiceOperationFactoryProvider.getInstance(getInjector());
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(24, 24, 24, 24);
    TextView label = new TextView(this);
    label.setText(R.string.thread_view_add_people_label);
    layout.addView(label);
    idsText = new EditText(this);
    idsText.setId(R.id.thread_view_add_people_ids);
    layout.addView(idsText);
    addButton = new Button(this);
    addButton.setText(R.string.thread_view_add_people);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addMembers();
      }
    });
    layout.addView(addButton);
    setContentView(layout);
    setTitle(R.string.thread_view_add_people);
  }

  private void addMembers() {
    List<String> ids = new ArrayList<>();
    // Example: "12, ,34," splits into "12", " " and "34", because split drops trailing empty
    // strings, and trimming then keeps 12 and 34.
    for (String id : idsText.getText().toString().split(",")) {
      if (!TextUtils.isEmpty(id.trim())) {
        ids.add(id.trim());
      }
    }
    // Blank input sends nothing, and a tap while an add is pending is ignored, so repeated taps
    // start only one operation.
    if (ids.isEmpty() || pendingAdd != null) {
      return;
    }
    Bundle params = new Bundle();
    params.putParcelable(AddMembersParams.PARAM_KEY, new AddMembersParams(threadId, ids));
    addButton.setEnabled(false);
    pendingAdd = operationFactory.newOperation(MessagesOperationTypes.ADD_MEMBERS, params).start();
    // directExecutor runs the callback on whichever thread completes the future.
    Futures.addCallback(pendingAdd, new AddMembersCallback(this), MoreExecutors.directExecutor());
  }

  /** The add has finished, either way. */
  static void onAddMembersDone(AddMembersActivity activity) {
    activity.pendingAdd = null;
    activity.addButton.setEnabled(true);
  }

  @Override
  protected void onDestroy() {
    if (pendingAdd != null) {
      // false requests cancellation without interrupting a thread already running the operation.
      pendingAdd.cancel(false);
    }
    super.onDestroy();
  }
}
