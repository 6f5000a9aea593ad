package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.R;
import com.facebook.photos.base.tagging.TagPoint;
import com.facebook.photos.base.tagging.TagTarget;
import com.facebook.photos.base.tagging.Taggable;
import com.facebook.photos.base.tagging.TaggablePhoto;
import com.facebook.photos.photogallery.util.FadeVisibilityController;
import com.facebook.photos.photogallery.util.ViewLayoutHelper;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.typeahead.TypeaheadConfig;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.util.Collections;
import java.util.List;

/**
 * The "who is this?" box of photo tagging: a bubble with a text field whose arrow points at the
 * tagged spot, and a list of people below it. Picking a person reports a Tag to the
 * TagEventListener; a tap beside the box reports onTapped. It covers the screen only while it is
 * shown (between openForTarget and the closing open(animate, point)).
 */
public class TagTypeahead extends FrameLayout implements TextLengthListener {
  private static final long ANIMATION_MS = 200L;

  TaggingProfileAdapter adapter;
  TagTarget taggedArea;
  boolean suggestionsLoaded;
  TagEventListener listener;
  EditText textInput;
  String lastText = "";
  List<TaggingProfile> defaultSuggestions;
  TaggingProfileSource suggestionSource;
  FadeVisibilityController suggestionsAnimator;
  boolean autoShowSuggestions = true;
  boolean textChangeReported;
  boolean filteringSuppressed;
  TextLengthListener textLengthListener = this;
  BubbleLayout bubble;
  private final LinearLayout panel;
  private final ListView suggestionsList;
  private final GestureDetector tapDetector;
  private TypeaheadConfig config;
  private boolean visible;
  private boolean open;
  private final PointF anchor = new PointF();

  public TagTypeahead(Context context, AttributeSet attrs) {
    super(context, attrs);
    int padding = Math.round(getResources().getDimension(R.dimen.tag_padding));
    panel = new LinearLayout(context);
    panel.setOrientation(LinearLayout.VERTICAL);
    bubble = new BubbleLayout(context);
    textInput = new EditText(context);
    textInput.setSingleLine(true);
    textInput.setMinEms(10);
    textInput.setHint(R.string.tag_typeahead_hint);
    textInput.setTextColor(0xFF1C1E21);
    textInput.setHintTextColor(getResources().getColor(R.color.tag_typeahead_hint_not_focused));
    textInput.setBackgroundColor(0xE6FFFFFF);
    textInput.setPadding(padding, padding, padding, padding);
    bubble.addView(textInput, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    panel.addView(bubble, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    suggestionsList = new ListView(context);
    suggestionsList.setBackgroundColor(0xFFFFFFFF);
    panel.addView(suggestionsList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    setVisibility(View.GONE);

    tapDetector = new GestureDetector(context, new TypeaheadTapListener(this, (byte) 0));
    textInput.setOnFocusChangeListener(new TypeaheadFocusListener(this));
    textInput.addTextChangedListener(new TypeaheadTextWatcher(this, (byte) 0));
    suggestionsList.setOnItemClickListener(new SuggestionClickListener(this, (byte) 0));
    suggestionsAnimator = new FadeVisibilityController(suggestionsList, 150L, true);
    suggestionsAnimator.hideView(false);
    ViewLayoutHelper.runWhenSized(this, new TypeaheadWidthRunnable(this));
  }

  /** Taps beside the box; the box itself takes its own touches. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    tapDetector.onTouchEvent(event);
    return true;
  }

  public void setConfig(TypeaheadConfig config) {
    this.config = config;
    this.adapter = new TaggingProfileAdapter(getContext(), config.getProfileProvider());
    suggestionsList.setAdapter(adapter);
  }

  public void setEventListener(TagEventListener listener) {
    this.listener = listener;
  }

  /** Shown on screen, from openForTarget until it is closed by open(animate, point). */
  public boolean isVisible() {
    return visible;
  }

  /** The text field is open for input. */
  public boolean isOpen() {
    return open;
  }

  public void setTagSuggestions(List<TaggingProfile> suggestions) {
    suggestionsLoaded = true;
    adapter.setProfiles(suggestions != null ? suggestions : Collections.<TaggingProfile>emptyList());
    if (open && lastText.length() == 0) {
      adapter.resetSuggestions();
      showSuggestions();
    }
  }

  public void setDefaultTagSuggestions(List<TaggingProfile> suggestions) {
    this.defaultSuggestions = suggestions;
  }

  public void setTagSuggestionsAdapter(TaggingProfileSource source) {
    this.suggestionSource = source;
  }

  /**
   * Opens the box for target: it appears at start (the target's bottom centre now) and moves to
   * end (where that point will be after the zoom), with animation or at once.
   */
  public void openForTarget(boolean animate, Taggable taggable, TagTarget target, PointF start,
      PointF end) {
    taggedArea = target;
    adapter.setExcludedTags(taggable instanceof TaggablePhoto ? (TaggablePhoto) taggable : null);
    if (target instanceof TagPoint && ((TagPoint) target).getSuggestions() != null
        && !((TagPoint) target).getSuggestions().isEmpty()) {
      setTagSuggestions(((TagPoint) target).getSuggestions());
    }
    visible = true;
    open = true;
    setVisibility(View.VISIBLE);
    // Clearing the field is no edit of the user's.
    textChangeReported = true;
    filteringSuppressed = true;
    textInput.setText("");
    filteringSuppressed = false;
    textChangeReported = false;
    lastText = "";
    adapter.activate();
    anchor.set(end);
    ViewPropertyAnimator animator = ViewPropertyAnimator.animate(panel);
    animator.cancel();
    if (animate) {
      placePanel(start);
      ViewHelper.setAlpha(panel, 0.0f);
      animator.setDuration(ANIMATION_MS).setListener(new TypeaheadOpenAnimationListener(this))
          .alpha(1.0f).translationX(panelLeft(end)).translationY(end.y);
    } else {
      placePanel(end);
      ViewHelper.setAlpha(panel, 1.0f);
      TypeaheadOpenAnimationListener opened = new TypeaheadOpenAnimationListener(this);
      opened.onAnimationStart(null);
      opened.onAnimationEnd(null);
    }
  }

  /** Moves the box's arrow to point over durationMs (0: at once). */
  public void moveTo(PointF point, float durationMs) {
    anchor.set(point);
    ViewPropertyAnimator animator = ViewPropertyAnimator.animate(panel);
    if (durationMs <= 0) {
      animator.cancel();
      placePanel(point);
      return;
    }
    animator.setListener(null).setDuration((long) durationMs)
        .translationX(panelLeft(point)).translationY(point.y);
  }

  /** Closes the text field; the typeahead stays shown (it opens again for the next target). */
  public void close() {
    closePanel(!AnimatorProxy.NEEDS_PROXY);
  }

  /**
   * Ends the typeahead: the box moves to point (the target's place after zooming out) and fades;
   * afterwards the typeahead is hidden. This is the close that TaggingController's zoom-out uses.
   */
  public void open(boolean animate, PointF point) {
    visible = false;
    moveTo(point, animate ? ANIMATION_MS : 0);
    closePanel(animate);
  }

  private void closePanel(boolean animate) {
    open = false;
    hideKeyboard();
    if (adapter != null) {
      adapter.deactivate();
    }
    suggestionsAnimator.hideView(false);
    if (animate) {
      ViewPropertyAnimator.animate(panel).setDuration(ANIMATION_MS)
          .setListener(new TypeaheadCloseAnimationListener(this)).alpha(0.0f);
    } else {
      ViewHelper.setAlpha(panel, 0.0f);
      onCloseAnimationEnd();
    }
  }

  void onOpenAnimationStart() {
    panel.setVisibility(View.VISIBLE);
  }

  void onCloseAnimationEnd() {
    if (!visible) {
      setVisibility(View.GONE);
    }
  }

  void showSuggestions() {
    suggestionsAnimator.show();
  }

  void hideSuggestions() {
    suggestionsAnimator.hide();
  }

  void focusInput() {
    textInput.requestFocus();
  }

  /** Loads the suggestions if none are yet and shows them while the field is empty. */
  static void loadAndShowSuggestions(TagTypeahead typeahead) {
    new TypeaheadSuggestionsRunnable(typeahead, (byte) 0).run();
    if (typeahead.suggestionsLoaded && typeahead.lastText.length() == 0) {
      typeahead.adapter.resetSuggestions();
      typeahead.showSuggestions();
    }
  }

  /** Opens the keyboard when the settings want it up from the start. */
  static void maybeShowKeyboard(TagTypeahead typeahead) {
    if (typeahead.config != null && typeahead.config.isKeyboardUpByDefault()) {
      InputMethodManager imm = (InputMethodManager) typeahead.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(typeahead.textInput, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /** The first edit of this opening has been reported. */
  static void markTextChangeReported(TagTypeahead typeahead) {
    typeahead.textChangeReported = true;
  }

  /** The bubble grows with the text, so its arrow is put back on the target after the layout. */
  @Override
  public void onTextLengthChanged(int length) {
    ViewLayoutHelper.runOnLayout(panel, new Runnable() {
      @Override
      public void run() {
        if (open) {
          ViewHelper.setTranslationX(panel, panelLeft(anchor));
        }
      }
    });
  }

  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }
  }

  private void placePanel(PointF point) {
    ViewHelper.setTranslationX(panel, panelLeft(point));
    ViewHelper.setTranslationY(panel, point.y);
  }

  /**
   * The box's left edge for an arrow at point: centred on it, but kept inside the side margins;
   * the arrow is moved within the bubble to still point at it.
   */
  private float panelLeft(PointF point) {
    if (panel.getMeasuredWidth() == 0 && getWidth() > 0) {
      panel.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
    int width = panel.getMeasuredWidth();
    float margin = getResources().getDimension(R.dimen.tag_typeahead_side_margin);
    float left = Math.max(margin, Math.min(getWidth() - margin - width, point.x - width / 2.0f));
    bubble.setArrowPosition(width > 0 ? (point.x - left) / width : 0.5f);
    return left;
  }
}
