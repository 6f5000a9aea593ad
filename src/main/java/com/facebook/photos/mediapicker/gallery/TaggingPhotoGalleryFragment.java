/*
 * Full-screen gallery in which the user pages through local photos, selects them and, when tagging
 * is enabled, tags people on them. initialize stores the collaborators. onCreateView then wires
 * the buttons, the TaggingController, the FaceRecognitionManager and the helper listener classes,
 * all of which call back into this fragment's package-visible fields and methods. Overlay
 * visibility and tag mode are toggled by showOverlay/hideOverlay and enterTagMode/leaveTagMode.
 * Page changes drive thumbnail prefetching and the select button's state. With tagging disabled
 * the tagging collaborators stay null, so the tagging paths check taggingEnabled first.
 */
package com.facebook.photos.mediapicker.gallery;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.facerec.manager.FaceRecognitionManager;
import com.facebook.facerec.model.FaceRecPhoto;
import com.facebook.inject.FbInjector;
import com.facebook.photos.base.analytics.TaggingAnalyticsLogger;
import com.facebook.photos.base.photos.LocalPhoto;
import com.facebook.photos.base.photos.PhotoSize;
import com.facebook.photos.data.method.DefaultTagSuggestionsFetcher;
import com.facebook.photos.photogallery.PhotoGallery;
import com.facebook.photos.photogallery.PhotoGalleryFragment;
import com.facebook.photos.photogallery.PhotoProvider;
import com.facebook.photos.photogallery.PhotoView;
import com.facebook.photos.mediapicker.selection.SelectionModel;
import com.facebook.photos.photogallery.PhotoViewFactory;
import com.facebook.photos.photogallery.util.FadeVisibilityController;
import com.facebook.photos.photogallery.tagging.TagGalleryView;
import com.facebook.photos.photogallery.tagging.TagTypeahead;
import com.facebook.photos.photogallery.tagging.TaggingController;
import com.facebook.photos.photogallery.tagging.TaggingInstructions;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.ui.images.fetch.ImageFetcher;
import com.facebook.widget.PhotoToggleButton;
import com.facebook.photos.photogallery.util.ViewHelper;

import java.util.List;

public final class TaggingPhotoGalleryFragment extends PhotoGalleryFragment<LocalPhoto, TagGalleryView> {

  /**
   * Held so that onDestroy can clear its callback.
   */
  private DefaultTagSuggestionsFetcher profileFetcher;
  private ChromeController loadingController;
  /**
   * Package-visible so that TagEditListener can bring the tag button back after a session.
   */
  FadeVisibilityController tagButtonAnimator;
  private FadeVisibilityController positionTextAnimator;
  private FadeVisibilityController selectButtonAnimator;
  private PhotoToggleButton tagToggleButton;
  private TextView positionText;
  private PhotoToggleButton selectButton;
  private GalleryMode mode;
  private SelectionModel selectionStore;
  /**
   * Set by showOverlay and cleared by hideOverlay; TagEventListener reads it to decide which way a
   * tap toggles the overlay.
   */
  private boolean controlsVisible;
  /**
   * The page shown last. Its tags layer is hidden when another page is selected, and onHidden
   * clears this field.
   */
  private TagGalleryView currentPageItem;
  private boolean tagModeActive;

  TaggingController tagController;
  TaggingInstructions taggingInstructions;
  FaceRecognitionManager faceRecognizer;
  TaggingAnalyticsLogger analyticsLogger;

  /**
   * Tag store that receives each tag added or removed by the listeners and supplies
   * TaggingController's data source.
   */
  PhotoTagStore purgeableGate;

  /**
   * Default typeahead suggestions, also handed to FaceRecognitionManager and to each new TagPoint.
   */
  List<TaggingProfile> taggingProfiles;
  /**
   * Shared with FaceRecognitionListener; once it is true, neither onItemSelected nor face
   * detection shows the instructions again.
   */
  boolean instructionsShown;
  /**
   * Written by TagOverlayTouchListener and read by TagEventListener.onPointTapped.
   */
  boolean removingTag;
  /**
   * Id of the face box focused in the current tagging session, or null when none is focused.
   */
  String selectedFaceName;
  boolean taggingEnabled;
  /**
   * Besides hiding the select button, this flag disables gallery paging and keeps paging locked
   * after tagging.
   */
  boolean selectButtonHidden;

  private ImageFetcher imageFetcher;

  // -2 means no page has been selected yet
  private int currentPosition;

  /**
   * Use this instead of initWithoutAdapter, which this class overrides to throw. It resets
   * currentPosition to -2 and prefetches thumbnails around the starting page: for initialIndex 5,
   * that is indices 3 to 7.
   */
  public void initialize(
      int initialIndex,
      PhotoProvider adapter,
      PhotoViewFactory factory,
      PhotoTagStore purgeableGate,
      ChromeController loadingController,
      GalleryMode mode,
      SelectionModel selectionStore,
      ImageFetcher imageFetcher,
      boolean taggingEnabled,
      TaggingAnalyticsLogger analyticsLogger,
      boolean selectButtonHidden) {

    super.initWithoutAdapter(initialIndex, adapter, factory);
    this.purgeableGate = purgeableGate;
    this.loadingController = loadingController;
    this.mode = mode;
    this.selectionStore = selectionStore;
    this.imageFetcher = imageFetcher;
    this.currentPosition = -2;
    this.taggingEnabled = taggingEnabled;
    this.analyticsLogger = analyticsLogger;
    prefetchRange(initialIndex - 2, initialIndex + 2);
    this.selectButtonHidden = selectButtonHidden;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Until the fragment is ready, no view is built.
    if (!isReady()) {
      return null;
    }

    View view = inflater.inflate(R.layout.production_photo_gallery_fragment, container, false);
    FbInjector injector = FbInjector.get(getContext());
    PhotoGallery gallery = (PhotoGallery) view.findViewById(R.id.photo_gallery);
    // When the select button is hidden, swiping between pages is switched off as well.
    if (selectButtonHidden) {
      gallery.disablePaging();
    }

    setGallery(gallery);

    tagToggleButton = (PhotoToggleButton) view.findViewById(R.id.add_tag_button);
    if (taggingEnabled) {
      tagToggleButton.setOnCheckedChangeListener(new TagToggleListener(this));
    }

    positionText = (TextView) view.findViewById(R.id.position_text);
    selectButton = (PhotoToggleButton) view.findViewById(R.id.select_button);

    if (selectButtonHidden) {
      ViewHelper.setVisibility(selectButton, View.GONE);
      selectButton.setVisibility(View.GONE);
    } else {
      ViewHelper.setVisibility(selectButton, View.VISIBLE);
    }

    selectButton.setOnCheckedChangeListener(new SelectToggleListener(this));

    // The tagging collaborators are created only here; with tagging disabled, profileFetcher,
    // tagController, faceRecognizer and taggingInstructions stay null.
    if (taggingEnabled) {
      profileFetcher = injector.getInstance(DefaultTagSuggestionsFetcher.class);
      profileFetcher.requestTags(new TagSuggestionsFetchCallback(this));

      TagTypeahead typeahead = (TagTypeahead) view.findViewById(R.id.tag_typeahead);
      typeahead.setTagSuggestionsAdapter(new TagSuggestionsSource(this));
      typeahead.setDefaultTagSuggestions(taggingProfiles);
      tagController = new TaggingController(getContext(), 
          this, 
          typeahead, 
          purgeableGate.getTagDataSource());
      tagController.setListener(new TagEditListener(this));
      faceRecognizer = injector.getInstance(FaceRecognitionManager.class);
      faceRecognizer.setTaggingProfiles(taggingProfiles);
      faceRecognizer.setListener(new FaceRecognitionListener(this));

      // enterTagMode below relies on taggingInstructions being set here.
      taggingInstructions = (TaggingInstructions) view.findViewById(R.id.tagging_instructions);
    }

    tagButtonAnimator = new FadeVisibilityController(tagToggleButton, 150, false);
    positionTextAnimator = new FadeVisibilityController(positionText, 150, false);
    if (!selectButtonHidden) {
      selectButtonAnimator = new FadeVisibilityController(selectButton, 150, false);
    } else {
      // With the select button hidden, its animator gets 0 in place of 150 and is hidden at once;
      // the show paths skip it afterwards.
      selectButtonAnimator = new FadeVisibilityController(selectButton, 0, false);
      selectButtonAnimator.hide();
    }

    positionTextAnimator.showView(false);
    loadingController.show();
    if (taggingEnabled) {
      tagButtonAnimator.showView(false);
      enterTagMode();
    } else {
      tagButtonAnimator.hideView(false);
    }

    showOverlay();

    if (taggingEnabled) {
      tagToggleButton.setChecked(true);
    }

    // The overlay's touch listener dismisses a selected removable tag when the touch lands outside
    // it, and sets removingTag for TagEventListener.
    view.findViewById(R.id.touch_overlay).setOnTouchListener(new TagOverlayTouchListener(this));

    return view;
  }

  void enterSelectionMode() {
    analyticsLogger.logSelectionChanged(true, false, getCurrentPhoto().getUri());
    long mediaID = getCurrentPhoto().getId();
    // Uncheck the button again when the item could not be selected
    if (!selectionStore.select(mediaID)) {
      selectionStore.showTooManySelectedToast(getContext());
      selectButton.setChecked(false);
    }
  }

  void exitSelectionMode() {
    analyticsLogger.logSelectionChanged(false, false, getCurrentPhoto().getUri());
    long mediaID = getCurrentPhoto().getId();
    Long selectedId = selectionStore.deselectAndGetAdjacent(mediaID);
    // Only the gallery of selected items moves on: it jumps to the adjacent item the store
    // returns, or closes when null is returned.
    if (mode == GalleryMode.SELECTED) {
      if (selectedId != null) {
        int index = getPhotoProvider().getPosition(selectedId);
        photoGallery.setCurrentItem(index);
      } else {
        dismiss();
      }
    }
  }


  boolean isControlsVisible() {
    return controlsVisible;
  }

  void leaveTagMode() {
    tagToggleButton.setChecked(false);
    // Hides tags and face boxes on every page the gallery holds active, not just the current one.
    for (Pair<Integer, PhotoView> entry : getActiveViews()) {
      ((TagGalleryView) entry.second).hideTags();
      ((TagGalleryView) entry.second).hideFaceBoxes();
    }

    if (!tagButtonAnimator.isVisible()) {
      tagButtonAnimator.show();
    }

    positionTextAnimator.show();

    // The select button stays hidden in SINGLE mode and when selectButtonHidden is set;
    // showOverlay applies the same test.
    if (mode != GalleryMode.SINGLE && !selectButtonHidden) {
      selectButtonAnimator.show();
    }

    loadingController.show();
    // taggingInstructions exists only with tagging enabled. This method is reached only from
    // TagToggleListener and TagEditListener, which are registered only in that case.
    taggingInstructions.hide();
    tagModeActive = false;
  }

  void enterTagMode() {
    for (Pair<Integer, PhotoView> entry : getActiveViews()) {
      ((TagGalleryView) entry.second).showTags();
      ((TagGalleryView) entry.second).showFaceBoxes();
    }
    taggingInstructions.hide();
    taggingInstructions.show();
    tagModeActive = true;
  }

  boolean isTagModeActive() {
    return tagModeActive;
  }

  void hideOverlay() {
    // The tag button is animated only when tagging is enabled; the other controls are always
    // hidden.
    if (taggingEnabled) {
      tagButtonAnimator.hide();
    }
    positionTextAnimator.hide();
    selectButtonAnimator.hide();
    loadingController.hide();
    controlsVisible = false;
  }

  void showOverlay() {
    if (taggingEnabled) {
      tagButtonAnimator.show();
    }

    positionTextAnimator.show();

    if (mode != GalleryMode.SINGLE && !selectButtonHidden) {
      selectButtonAnimator.show();
    }

    loadingController.show();
    controlsVisible = true;
  }

  @Override
  public void initWithoutAdapter(int initialIndex, PhotoProvider adapter,
      PhotoViewFactory factory) {
    // Blocks the inherited three-argument setup; initialize calls the superclass version directly.
    throw new IllegalArgumentException("Missing data adapter, use other init method");
  }

  @Override
  protected void bindPhotoView(PhotoView item) {
    // Zoom and double tap stay off until the photo loads; ZoomResetTask turns them back on.
    TagGalleryView view = (TagGalleryView) item;
    if (taggingEnabled && isTagModeActive()) {
      view.showTags();
    }
    view.getZoomableImageView().setDoubleTapEnabled(false);
    view.getZoomableImageView().setScaleEnabled(false);

    view.whenLoaded(new ZoomResetTask(this, view));
    view.setPhotoOffset(getResources().getDimension(R.dimen.production_gallery_photo_offset));
    // Every bound page gets its own TagEventListener that reports to this fragment.
    view.setListener(new TagEventListener(this));
  }



  @Override
  protected void onItemSelected(int position, PhotoView item) {
    // The new position is compared with the previous one. Going from 5 to 6 prefetches index 8,
    // and going from 5 to 4 prefetches index 3. A jump from 5 to 9 prefetches 7 through 11. The
    // first selection after initialize or onHidden, while currentPosition is -2, prefetches
    // nothing here.
    boolean movedRight = position - 1 == currentPosition;
    boolean movedLeft = position + 1 == currentPosition;

    // Prefetch thumbnails in the direction of the swipe, or the whole window after a jump
    if (movedRight) {
      prefetchRange(position + 2, position + 2);
    } else if (movedLeft) {
      prefetchRange(position - 2, position - 2);
    } else if ((position != currentPosition) && (currentPosition != -2)) {
      prefetchRange(position - 2, position + 2);
    }

    currentPosition = position;
    // In SELECTED mode, the position text shows the one-based page number and the total count.
    if (mode == GalleryMode.SELECTED) {
      positionText.setText(getResources().getString(R.string.middle_of_string_selected, position + 1,
          getPhotoProvider().getPhotoCount()));
    }
    // The select button mirrors whether the current photo is in the selection.
    if (mode != GalleryMode.SINGLE && !selectButtonHidden) {
      selectButton.setChecked(selectionStore.isSelected(getCurrentPhoto().getId()));
      ViewHelper.setVisibility(selectButton, View.VISIBLE);
    } else {
      ViewHelper.setVisibility(selectButton, View.GONE);
    }

    if (!instructionsShown && getCurrentPhoto().hasFaceBoxes() && taggingEnabled) {
      taggingInstructions.show();
      instructionsShown = true;
    }

    // Hides the tags layer of the page being left, the same call the overlay uses to dismiss a
    // selected tag.
    if (currentPageItem != null && taggingEnabled) {
      currentPageItem.hideTagsLayer();
    }
    currentPageItem = (TagGalleryView)item;
  }

  @Override
  protected void onDataLoaded(int center) {
    if (taggingEnabled) {
      // Builds one adapter per active view, keyed by its gallery position, and passes them with
      // the center position to the recognizer.
      SparseArray<FaceRecPhoto> photoAdapters = new SparseArray<>(getActiveViews().size());
      for (Pair<Integer, PhotoView> viewInfo : getActiveViews()) {
        PhotoFaceDetectionAdapter adapter = new PhotoFaceDetectionAdapter(
            (TagGalleryView) viewInfo.second);
        photoAdapters.put(viewInfo.first, adapter);
      }
      faceRecognizer.processPhotos(center, photoAdapters);
    }
  }

  @Override
  protected void onShown() {
    if (taggingEnabled) {
      faceRecognizer.resume();
    }
    // The loading chrome comes back only if the overlay was visible.
    if (isControlsVisible()) {
      loadingController.show();
    }
  }

  @Override
  protected void onHidden() {
    if (taggingEnabled) {
      faceRecognizer.pause();
    }

    // Resetting to -2 makes the next onItemSelected skip prefetching, and dropping currentPageItem
    // keeps a stale page's tags layer from being hidden.
    currentPosition = -2;
    currentPageItem = null;

    // A tagging session that is still open is zoomed out of when the fragment is hidden.
    if (taggingEnabled && tagController.isTypeaheadVisible()) {
      tagController.animateZoomToTarget(false);
    }
  }

  /**
   * Prefetches thumbnails for indices start through end inclusive, skipping indices outside the
   * provider and photos without a URI. For example, -2 to 2 with three photos fetches indices 0, 1
   * and 2.
   */
  private void prefetchRange(int start, int end) {
    int realminImgs = start;
    int realmaxImgs = end;

    for (int i = realminImgs; i <= realmaxImgs; i++) {
      if (i >= 0 && i < getPhotoProvider().getPhotoCount()) {
        FetchImageParams fullres = getPhotoProvider().getPhoto(i).
            getImageParams(PhotoSize.THUMBNAIL);
        if (fullres.getUri() != null) {
          imageFetcher.prefetch(fullres);
        }
      }
    }

  }

  @Override
  protected void onSelected() {
    // Checks the button, then runs the same selection path as a tap, which unchecks the button
    // again if the store refuses the photo.
    selectButton.setChecked(true);
    enterSelectionMode();
  }

  @Override
  public void onDestroy() {
    // Either may be null when tagging was disabled or the view was never built; detaching them
    // keeps later callbacks from reaching this fragment.
    if (profileFetcher != null) {
      profileFetcher.clearCallback();
    }
    if (faceRecognizer != null) {
      faceRecognizer.setListener(null);
    }
    super.onDestroy();
  }

  @Override
  public void onPageDone() {
    photoGallery.refresh();
  }

  @Override
  public boolean handleBackPressed() {
    // Back closes an open tag typeahead by resetting the zoom and is consumed; otherwise it is
    // left to the caller.
    if (taggingEnabled && tagController.isTypeaheadVisible()) {
      tagController.resetZoom();
      return true;
    }
    return false;
  }
}
