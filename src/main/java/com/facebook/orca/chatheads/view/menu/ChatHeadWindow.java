/*
 * Puts a fragment into a popup window at a given position, spanning the full screen width. show
 * works only when no popup exists, and it wraps the fragment in a FragmentHost that becomes the
 * popup's content. hide undoes that in order: it detaches the fragment, dismisses the window and
 * drops the popup and listener, then notifies the listener. Whether a popup may appear at all is
 * decided by the owning ChatHeadManager.
 */
package com.facebook.orca.chatheads.view.menu;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.facebook.orca.emoji.ChatHeadPopup;
import com.facebook.orca.emoji.PopupDismissListener;
import com.facebook.orca.emoji.ScreenMetrics;
import com.google.common.base.Preconditions;

final class ChatHeadWindow
	implements ChatHeadPopup
{

	final ChatHeadManager owner;
	private final Context context;
	private final WindowManager windowManager;
	private final ScreenMetrics screen;
	private PopupView popupView;
	private PopupDismissListener dismissListener;

	public ChatHeadWindow(
		ChatHeadManager owner,
		Context context,
		WindowManager windowManager,
		ScreenMetrics screen)
	{
		this.owner = owner;
		this.context = context;
		this.windowManager = windowManager;
		this.screen = screen;
	}

	public final void show(
		Fragment emojiPopup,
		PopupDismissListener dismissListener,
		String tag,
		int y,
		int x,
		int height)
	{
		// Throws IllegalStateException if a popup is already up, so callers must call hide first.
		Preconditions.checkState(popupView == null);
		this.dismissListener = dismissListener;
		popupView = new PopupView(windowManager);
		popupView.setY(y);
		popupView.setX(x);
		// The width always equals the screen width, whatever x is.
		popupView.setWidth(screen.getScreenWidth());
		// Only a positive height overrides the popup's default height
		if(height > 0)
			popupView.setHeight(height);
		// hide later casts the popup's content view back to FragmentHost in order to detach the
		// fragment.
		FragmentHost fragmentHost = new FragmentHost(context);
		fragmentHost.attachFragment(emojiPopup, tag);
		popupView.setContentView(fragmentHost);
		popupView.show();
	}

	public final boolean isShowing()
	{
		// Returns the same value as isActive: true from show until hide.
		return popupView != null;
	}

	public final void hide()
	{
		if(popupView != null)
		{
			// Guards against a popup that has no content view.
			if(popupView.getView() != null)
				((FragmentHost)popupView.getView()).detachFragment();
			popupView.dismiss();
			popupView = null;
			PopupDismissListener listener = dismissListener;
			// The listener is cleared before it runs, so it fires at most once for each popup
			// shown.
			clearDismissListener();
			if(listener != null)
				listener.onDismiss();
		}
	}

	public final boolean isActive()
	{
		return popupView != null;
	}

	public final boolean isAllowed()
	{
		return owner.isPopupAllowed();
	}

	private void clearDismissListener()
	{
		dismissListener = null;
	}

	public final PopupDismissListener getDismissListener()
	{
		return dismissListener;
	}
}
