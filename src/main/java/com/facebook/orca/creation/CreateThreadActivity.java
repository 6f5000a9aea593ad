/*
 * Builds the compose screen in code, with a contact picker fragment above a message box and a send
 * button, and turns a tap on send into one CREATE_THREAD service operation. After recreation the
 * picker fragment is found by its tag; otherwise it is added once. send reads the picked people
 * together with the trimmed text. The sending flag stays set from the start of the operation until
 * one of its callbacks runs. On success the new thread opens and this screen finishes; on failure
 * an error dialog appears if the screen is still open.
 */
package com.facebook.orca.creation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.DialogProgressIndicator;
import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.orca.common.ids.UniqueIdGenerator;
import com.facebook.orca.mqtt.config.ServiceErrorDialogs;
import com.facebook.orca.server.CreateThreadParams;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.threadview.ThreadViewActivity;
import com.facebook.user.model.UserWithIdentifier;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-conversation screen the home screen's compose button opens: pick the people from the
 * contacts, write the first message and send. Sending creates the thread on the server
 * (CREATE_THREAD, which reuses an existing one-to-one thread) with that message, then opens it in
 * the thread view and closes. The extra "trigger" says what opened the screen and is logged.
 */
public class CreateThreadActivity extends BaseActivity {
  /**
   * Tag for finding the picker that the fragment manager restores after recreation, so a second
   * picker is not added over it.
   */
  private static final String PICKER_TAG = "create_thread_picker";

  private ContactMultipickerFragment picker;
  private EditText messageText;
  private BlueServiceOperationFactory operationFactory;
  /**
   * True from the moment an operation starts until its success or failure callback runs.
   */
  private boolean sending;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setTitle(R.string.menu_compose);
    operationFactory = getInjector().getInstance(BlueServiceOperationFactory.class);

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    FrameLayout pickerContainer = new FrameLayout(this);
    // The container needs this id because the fragment transaction below places the picker by
    // container id.
    pickerContainer.setId(R.id.create_thread_picker_container);
    // Zero height with weight 1 gives the picker all the space the composer row does not take.
    root.addView(pickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    LinearLayout composer = new LinearLayout(this);
    composer.setOrientation(LinearLayout.HORIZONTAL);
    messageText = new EditText(this);
    messageText.setHint(R.string.composer_hint);
    // Zero width with weight 1 stretches the message box, while the button keeps its own size.
    composer.addView(messageText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    Button sendButton = new Button(this);
    sendButton.setText(R.string.create_thread_send);
    sendButton.setOnClickListener(view -> send());
    composer.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    root.addView(composer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    setContentView(root);

    // After recreation the fragment manager has already restored the picker, so it is looked up
    // before a new one is made.
    picker = (ContactMultipickerFragment) getSupportFragmentManager().findFragmentByTag(PICKER_TAG);
    if (picker == null) {
      picker = new ContactMultipickerFragment();
      // commitNow attaches the picker before this method returns, so the picker field refers to an
      // added fragment right away.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.create_thread_picker_container, picker, PICKER_TAG).commitNow();
    }
    String trigger = getIntent().getStringExtra("trigger");
    // Logged only on a fresh start, not on recreation from saved state, and only when the opener
    // supplied a trigger.
    if (savedInstanceState == null && trigger != null) {
      AnalyticsLogger.getInstance(getInjector()).reportEvent(new AnalyticsEvent("open_create_thread")
          .setModule("create_thread").addParameter("trigger", trigger));
    }
  }

  /** Creates the thread with the picked people and the message; a second tap while sending is ignored. */
  void send() {
    if (sending) {
      return;
    }
    ImmutableList<UserWithIdentifier> recipients = picker.getPickedUsers();
    // Trimmed, so a message made only of spaces counts as empty.
    String text = messageText.getText().toString().trim();
    // Recipients are checked before the text, so when both are missing only the no-recipients
    // message shows.
    if (recipients.isEmpty()) {
      Toast.makeText(this, R.string.create_thread_no_recipients, Toast.LENGTH_SHORT).show();
      return;
    }
    if (text.isEmpty()) {
      Toast.makeText(this, R.string.create_thread_no_text, Toast.LENGTH_SHORT).show();
      return;
    }
    // Participant ids follow the picker's pick order.
    List<String> participantIds = new ArrayList<String>();
    for (UserWithIdentifier recipient : recipients) {
      participantIds.add(recipient.getUser().getId());
    }
    Bundle params = new Bundle();
    // Each request carries a newly generated id, turned into a string.
    params.putParcelable(CreateThreadParams.PARAM_KEY,
        new CreateThreadParams(participantIds, text, String.valueOf(UniqueIdGenerator.getInstance(getInjector()).nextId())));
    // Set only after all checks pass, so a rejected tap never blocks the next one.
    sending = true;
    // A dialog shows progress while the operation runs; the direct executor runs the callback on
    // whichever thread completes the future.
    Futures.addCallback(operationFactory.newOperation(MessagesOperationTypes.CREATE_THREAD, params)
        .setProgressIndicator(new DialogProgressIndicator(this, R.string.create_thread_sending)).start(),
        new OperationResultCallback() {
          @Override
          public void onSucceeded(OperationResult result) {
            sending = false;
            openThread((FetchThreadResult) result.getResultData());
          }

          @Override
          public void onFailed(ServiceException exception) {
            sending = false;
            // Skips the error dialog when the screen is already finishing.
            if (!isFinishing()) {
              ServiceErrorDialogs.showError(CreateThreadActivity.this, exception);
            }
          }
        }, MoreExecutors.directExecutor());
  }

  private void openThread(FetchThreadResult result) {
    Intent intent = new Intent(this, ThreadViewActivity.class);
    // Opens the thread by the id in the server's reply, with "create_thread" as the trigger extra.
    intent.putExtra("thread_id", result.getThreadSummary().getThreadId());
    intent.putExtra("trigger", "create_thread");
    startActivity(intent);
    // Finishing removes this screen from the back stack, so going back from the thread does not
    // return to the composer.
    finish();
  }
}
