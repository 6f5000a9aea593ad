/*
 * Shows a sync settings warning built from a layout holding a text view and a settings button. The
 * warning text comes from a template string whose token is replaced by a bold setting name, and
 * the caller supplies the button's click handler, so this view only displays text and forwards
 * clicks.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.StyledStringBuilder;
import com.facebook.widget.CustomFrameLayout;

public class SyncDisabledWarningView extends CustomFrameLayout {
    private TextView warningText;

    public SyncDisabledWarningView(Context context) {
        this(context, null);
    }

    public SyncDisabledWarningView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SyncDisabledWarningView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setContentView(R.layout.orca_sync_disabled_warning);
        // The text view is looked up once and reused by refreshWarningText; setContentView must
        // run first so the view exists.
        this.warningText = (TextView) getView(R.id.sync_warning_text);
    }

    public void setOnGotoSettingsClickListener(View.OnClickListener onClickListener) {
        ((Button) getView(R.id.goto_settings_button)).setOnClickListener(onClickListener);
    }

    /**
     * The text is rebuilt from current resources on each call, always naming the background data
     * setting.
     */
    public final void refreshWarningText() {
        this.warningText.setText(buildWarningMessage(R.string.sync_settings_warning_setting_background_data));
    }

    /**
     * Fills the template's "[[setting_type]]" token with the string resource settingTypeResId, set in
     * bold.
     */
    private CharSequence buildWarningMessage(int settingTypeResId) {
        String string = getResources().getString(settingTypeResId);
        StyledStringBuilder builder = new StyledStringBuilder(getResources());
        builder.append(R.string.sync_settings_warning_template);
        builder.replaceToken("[[setting_type]]", string, new StyleSpan(Typeface.BOLD));
        return builder.build();
    }
}
