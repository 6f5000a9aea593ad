/*
 * Shows the contact card for a message thread as a scrollable fragment with name, members,
 * settings, map and leave-conversation sections. Services come from the injector in onCreate. The
 * section views are looked up and wired to small listener classes in onActivityCreated, and only
 * after that does viewsCreated let bindThread fill them. loadThread takes the summary and messages
 * for threadId from the threads cache; it runs from setThreadViewSpec, onResume, onActivityCreated
 * and whenever the fragment is unhidden. The listener classes read this fragment's package-private
 * fields directly, so they always see the current values.
 */
package com.facebook.orca.contactcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.facebook.R;
import com.facebook.base.fragment.FbFragment;
import com.facebook.inject.FbInjector;
import com.facebook.maps.MapImageVisibility;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.OnModifyThreadListener;
import com.facebook.orca.threadview.ThreadViewLauncher;
import com.facebook.ui.touch.Draggable;
import com.facebook.widget.FbScrollView;
import com.facebook.zero.features.ZeroFeatureKey;
import com.facebook.zero.ui.ZeroDialogController;
import com.google.common.base.Preconditions;

public final class ContactCardFragment extends FbFragment
  implements Draggable
{
  private NameConversationView nameConversationView;
  private GroupMembersSectionView groupMembersSectionView;
  MapSectionView mapSectionView;
  ContactCardListener contactCardListener;
  OnModifyThreadListener onModifyThreadListener;
  private ThreadsCache threadsCache;
  /**
   * Set by setThreadViewSpec and read at click time by GroupMembersListener; while it is null,
   * loadThread does nothing.
   */
  String threadId;
  /**
   * The last bound messages; MapDialogListener reads this to refill the map once the zero-rating
   * dialog is confirmed.
   */
  MessagesCollection messages;
  private InputMethodManager inputMethodManager;
  ThreadViewLauncher threadViewLauncher;
  ZeroDialogController zeroDialogController;
  private ConversationSettingsView conversationSettingsView;
  private FbScrollView scrollView;
  /**
   * The last bound summary, compared by reference so that the same cached object is not bound
   * twice.
   */
  private ThreadSummary threadSummary;
  /**
   * Set at the end of onActivityCreated. Until then bindThread does nothing, because the section
   * fields are still null.
   */
  private boolean viewsCreated;
  private Button leaveConversationButton;

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The threads cache must exist before loadThread can do anything; loadThread checks it for
    // null, so calls made before onCreate are skipped.
    FbInjector injector = getInjector();
    this.threadsCache = injector.getInstance(ThreadsCache.class);
    this.threadViewLauncher = ThreadViewLauncher.getInstance(injector);
    this.inputMethodManager = injector.getInstance(InputMethodManager.class);
    this.zeroDialogController = ZeroDialogController.getInstance(injector);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The layout is inflated without attaching it to the container; its sections are looked up
    // later in onActivityCreated.
    return inflater.inflate(R.layout.contacts_group_card_fragment, container, false);
  }

  public final void setThreadViewSpec(ThreadViewSpec threadViewSpec)
  {
    // Throws IllegalArgumentException unless the spec is a group thread or carries a thread id. A
    // group spec without an id leaves threadId null, so nothing is loaded.
    Preconditions.checkArgument((threadViewSpec.isGroupThread()) || (threadViewSpec.hasThreadId()));
    this.threadId = threadViewSpec.getThreadId();
    loadThread();
  }

  public final void setOnModifyThreadListener(OnModifyThreadListener onModifyThreadListener)
  {
    this.onModifyThreadListener = onModifyThreadListener;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Settings are refreshed on every resume, then the thread is reloaded so that changes made to
    // the cache while paused are picked up.
    refreshSettings();
    loadThread();
  }

  @Override
  public final void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    if (!hidden)
    {
      loadThread();
      // Each time the card becomes visible again, the soft keyboard is closed, passing no flags.
      this.inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.scrollView = ((FbScrollView)getView(R.id.contact_card_scroll_view));
    this.nameConversationView = ((NameConversationView)getView(R.id.name_conversation_section));
    this.groupMembersSectionView = ((GroupMembersSectionView)getView(R.id.group_members_section));
    this.conversationSettingsView = ((ConversationSettingsView)getView(R.id.conversation_settings_section));
    this.mapSectionView = ((MapSectionView)getView(R.id.map_section));
    this.leaveConversationButton = ((Button)getView(R.id.group_contact_card_leave_conversation));
    // The map dialog is registered here so that MapSectionListener.onShowMap can show it later and
    // MapDialogListener can reveal the map on confirm.
    this.zeroDialogController.setupDialog(ZeroFeatureKey.VIEW_MAP, getString(R.string.zero_show_map_dialog_content), new MapDialogListener(this));
    // The map image stays hidden behind a button while the zero-rating dialog applies
    if (this.zeroDialogController.shouldShowDialog(ZeroFeatureKey.VIEW_MAP))
      this.mapSectionView.setMapImageVisibility(MapImageVisibility.GUARDED_BY_BUTTON);
    else
      this.mapSectionView.setMapImageVisibility(MapImageVisibility.VISIBLE);
    this.conversationSettingsView.setFragmentManager(getFragmentManager());
    this.nameConversationView.setOnModifyThreadListener(new ModifyThreadListener(this));
    // A listener set before the views existed was only stored; setting it again now forwards it to
    // the settings section.
    if (this.contactCardListener != null)
      setContactCardListener(this.contactCardListener);
    this.groupMembersSectionView.setGroupMembersSectionListener(new GroupMembersListener(this));
    this.mapSectionView.setListener(new MapSectionListener(this));
    this.leaveConversationButton.setOnClickListener(new LeaveConversationClickListener(this));
    // Must be set before the loadThread call below, otherwise bindThread would skip the first
    // binding.
    this.viewsCreated = true;
    loadThread();
  }

  public final boolean canStartDrag(MotionEvent event)
  {
    // Returns true only while the scroll view is at its top; the three drag callbacks that follow
    // do nothing.
    return this.scrollView.isAtTop();
  }

  public final void onDragStarted()
  {
  }

  public final void onDragFinished()
  {
  }

  public final void onDragCancelled()
  {
  }

  // Reads the current thread from the cache and binds it when it has changed
  private void loadThread()
  {
    if ((this.threadsCache != null) && (this.threadId != null))
    {
      ThreadSummary summary = this.threadsCache.getThreadSummary(this.threadId);
      // For example, resuming with the same cached summary object skips binding, while a new
      // summary object from the cache triggers bindThread with that thread's messages.
      if ((summary != null) && (summary != this.threadSummary))
        bindThread(summary, this.threadsCache.getMessages(summary.getThreadId()));
    }
  }

  public final void setContactCardListener(ContactCardListener contactCardListener)
  {
    this.contactCardListener = contactCardListener;
    // mapSectionView is non-null only after onActivityCreated, which assigns
    // conversationSettingsView at the same time; before that, the listener is only stored.
    if (this.mapSectionView != null)
      this.conversationSettingsView.setContactCardListener(contactCardListener);
  }

  public final void bindThread(ThreadSummary threadSummary, MessagesCollection messages)
  {
    // Rebinds only when the views exist and either argument is a different object. Calls made
    // before onActivityCreated store nothing, and the loadThread in onActivityCreated repeats
    // them.
    if ((this.viewsCreated) && ((threadSummary != this.threadSummary) || (messages != this.messages)))
    {
      this.threadSummary = threadSummary;
      this.messages = messages;
      // Sections are shown first, then hidden when there is no summary or the user is not in the
      // thread.
      this.nameConversationView.setVisibility(View.VISIBLE);
      this.leaveConversationButton.setVisibility(View.VISIBLE);
      this.conversationSettingsView.setVisibility(View.VISIBLE);
      if ((threadSummary == null) || (!threadSummary.isUserInThread()))
      {
        this.nameConversationView.setVisibility(View.GONE);
        this.leaveConversationButton.setVisibility(View.GONE);
        this.conversationSettingsView.setVisibility(View.GONE);
      }
      // The group members section is never hidden; with a null summary it keeps whatever was bound
      // before.
      if (threadSummary != null)
      {
        this.nameConversationView.setThreadName(threadSummary.getThreadName(), threadSummary);
        this.groupMembersSectionView.setThreadSummary(threadSummary);
        this.conversationSettingsView.setThreadId(threadSummary.getThreadId());
      }
      // With null messages, the map section keeps its previous content.
      if (messages != null)
        this.mapSectionView.setGroupMessages(messages);
    }
  }

  public final void refreshSettings()
  {
    // This is null until onActivityCreated, so a refresh before the views exist is skipped.
    if (this.conversationSettingsView != null)
      this.conversationSettingsView.refresh();
  }
}
