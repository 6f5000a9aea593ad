/*
 * Inflates a fixed layout and exposes one switch that shows or hides its start-conversation text
 * view.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.widget.CustomViewGroup;

public class ThreadListEmptyView extends CustomViewGroup {
    /**
     * Looked up once in the three-argument constructor; setStartConversationTextVisibility()
     * relies on the layout defining start_conversation_text.
     */
    private final TextView startConversationText;

    public ThreadListEmptyView(Context context) {
        // The shorter constructors chain down to the three-argument one, so every construction
        // path inflates the layout and resolves the text view.
        this(context, null);
    }

    public ThreadListEmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThreadListEmptyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The layout must be set before getView() so that the id lookup finds the inflated child.
        setContentView(R.layout.orca_thread_list_empty_view);
        this.startConversationText = (TextView) getView(R.id.start_conversation_text);
    }

    /**
     * True shows the text; false uses GONE, not INVISIBLE, so the hidden text takes no space
     * in the layout.
     */
    public void setStartConversationTextVisibility(boolean visible) {
        if (visible) {
            this.startConversationText.setVisibility(View.VISIBLE);
        } else {
            this.startConversationText.setVisibility(View.GONE);
        }
    }
}
