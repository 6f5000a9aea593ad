/*
 * Bubble view for an audio message, showing a play/pause button, a waveform strip with a tiled
 * pattern, and a timer. setType applies a full set of backgrounds, icons and a timer color for one
 * of the SELF or OTHER, NORMAL or HIGHLIGHTED cases. setIsPlaying and setIsLoading only change
 * flags and then call updatePlayButton. That method chooses between a running loading animation
 * and the play or pause icon. Until setType has run, both icons are null, so the button shows no
 * image.
 */
package com.facebook.orca.attachments;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.context.ContextUtils;
import com.facebook.widget.ListViewPlaceholder;

public class AudioPlayerBubbleView extends ListViewPlaceholder {
    private final View waveFormView;
    private final ImageView playButton;
    private final TextView timerView;
    /**
     * Assigned only by setType. Both stay null before that call.
     */
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private boolean isPlaying = false;
    /**
     * Starts false. It only has a visible effect while the play button's background is an
     * AnimationDrawable.
     */
    private boolean isLoading;

    public AudioPlayerBubbleView(Context context, AttributeSet attributeSet) {
        // The layout is set first, and the three child views are looked up right after and kept
        // for the view's life.
        super(context, attributeSet);
        setContentView(R.layout.orca_audio_player_bubble);
        this.playButton = (ImageView) getView(R.id.audio_play_button);
        this.waveFormView = getView(R.id.audio_wave_form);
        this.timerView = (TextView) getView(R.id.audio_timer);
    }

    /**
     * Resolves seven resources for the chosen case, or six for HIGHLIGHTED, then applies them all
     * and refreshes the button. Each id comes from a theme attribute, with a bundled drawable as
     * the fallback.
     */
    public void setType(AudioBubbleType type) {
        Context context = getContext();
        int backgroundResId;
        int patternResId;
        int timerBackgroundResId;
        int timerTextColorResId;
        int playResId;
        int pauseResId;
        // Resource ids come from theme attributes, falling back to the bundled defaults
        switch (type) {
            // Only the two NORMAL cases set the play button background to a spinner. The
            // HIGHLIGHTED cases leave the button's existing background alone, so a bubble moved
            // from SELF_NORMAL to SELF_HIGHLIGHTED keeps the spinner set earlier.
            case SELF_NORMAL:
                this.playButton.setBackgroundResource(ContextUtils.resolveResourceId(context, R.attr.audioRecordSpinnerRightDrawable, R.drawable.orca_audio_loading_spinner_right));
                backgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordRightNormalButtonBackground, R.drawable.orca_voice_bubble_right_normal_button);
                patternResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPatternRightNormal, R.drawable.orca_voice_pattern_right_normal);
                timerBackgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerBgRightNormal, R.drawable.orca_voice_timerbg_right_normal);
                timerTextColorResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerTextColorRightNormal, R.drawable.audio_player_timer_text_right_normal);
                playResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPlayRightNormal, R.drawable.orca_voice_play_right_normal);
                pauseResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPauseRightNormal, R.drawable.orca_voice_pause_right_normal);
                break;
            case OTHER_NORMAL:
                this.playButton.setBackgroundResource(ContextUtils.resolveResourceId(context, R.attr.audioRecordSpinnerLeftDrawable, R.drawable.orca_audio_loading_spinner_left));
                backgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordLeftNormalButtonBackground, R.drawable.orca_voice_bubble_left_normal_button);
                patternResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPatternLeftNormal, R.drawable.orca_voice_pattern_left_normal);
                timerBackgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerBgLeftNormal, R.drawable.orca_voice_timerbg_left_normal);
                timerTextColorResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerTextColorLeftNormal, R.drawable.audio_player_timer_text_left_normal);
                playResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPlayLeftNormal, R.drawable.orca_voice_play_left_normal);
                pauseResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPauseLeftNormal, R.drawable.orca_voice_pause_left_normal);
                break;
            case SELF_HIGHLIGHTED:
                backgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordRightSelectedButtonBackground, R.drawable.orca_voice_bubble_right_selected_button);
                patternResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPatternRightSelected, R.drawable.orca_voice_pattern_right_selected);
                timerBackgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerBgRightSelected, R.drawable.orca_voice_timerbg_right_selected);
                timerTextColorResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerTextColorRightSelected, R.drawable.audio_player_timer_text_right_selected);
                playResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPlayRightSelected, R.drawable.orca_voice_play_right_selected);
                pauseResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPauseRightSelected, R.drawable.orca_voice_pause_right_selected);
                break;
            case OTHER_HIGHLIGHTED:
                backgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordLeftSelectedButtonBackground, R.drawable.orca_voice_bubble_left_selected_button);
                patternResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPatternLeftSelected, R.drawable.orca_voice_pattern_left_selected);
                timerBackgroundResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerBgLeftSelected, R.drawable.orca_voice_timerbg_left_selected);
                timerTextColorResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordTimerTextColorLeftSelected, R.drawable.audio_player_timer_text_left_selected);
                playResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPlayLeftSelected, R.drawable.orca_voice_play_left_selected);
                pauseResId = ContextUtils.resolveResourceId(context, R.attr.audioRecordPauseLeftSelected, R.drawable.orca_voice_pause_left_selected);
                break;
            // Any other value returns before anything is applied. Drawables, icons and the button
            // all keep their previous state.
            default:
                return;
        }
        setBackgroundDrawable(getResources().getDrawable(backgroundResId));
        // The cast needs the pattern resource to be a bitmap drawable; any other kind throws
        // ClassCastException here. Tiling along X repeats the pattern across the waveform's width,
        // however wide the bubble is.
        BitmapDrawable patternDrawable = (BitmapDrawable) getResources().getDrawable(patternResId);
        patternDrawable.setTileModeX(Shader.TileMode.REPEAT);
        this.waveFormView.setBackgroundDrawable(patternDrawable);
        this.timerView.setBackgroundDrawable(getResources().getDrawable(timerBackgroundResId));
        this.timerView.setTextColor(getResources().getColor(timerTextColorResId));
        this.playDrawable = getResources().getDrawable(playResId);
        this.pauseDrawable = getResources().getDrawable(pauseResId);
        // Refreshes the button last so it shows the new icons for the current playing and loading
        // flags.
        updatePlayButton();
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        updatePlayButton();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        updatePlayButton();
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void setTimerText(String text) {
        this.timerView.setText(text);
    }

    /**
     * Loading takes priority over playing. For example, with isLoading and isPlaying both true and
     * an animated background, the icon is cleared and the spinner runs. A later
     * setIsLoading(false) stops the spinner and shows the pause icon. If the background is not an
     * AnimationDrawable, isLoading is ignored and only isPlaying picks the icon.
     */
    private void updatePlayButton() {
        Drawable background = this.playButton.getBackground();
        if (this.isLoading && (background instanceof AnimationDrawable)) {
            // Clearing the foreground image lets the animated background show through.
            this.playButton.setImageDrawable(null);
            ((AnimationDrawable) background).start();
            return;
        }
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
        this.playButton.setImageDrawable(this.isPlaying ? this.pauseDrawable : this.playDrawable);
    }
}
