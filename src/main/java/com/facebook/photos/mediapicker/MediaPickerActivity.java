/*
 * Builds the picker screen in code: a frame holding an auto-fit grid whose adapter lists the
 * images the media store returns, with one MediaSelection object given both to the grid adapter
 * and to the tagging gallery factory. A tap on a photo adds the gallery fragment over the grid
 * under a fixed tag, and that tag is how back handling and the already-open check find it again.
 * The Done item turns the selected ids into file uris in the result's ClipData and finishes. The
 * activity also acts as the gallery's chrome controller, showing or hiding the action bar, and as
 * its profile provider, turning contacts into tagging profiles.
 */
package com.facebook.photos.mediapicker;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.graphql.Contact;
import com.facebook.ipc.photos.MediaItem;
import com.facebook.ipc.photos.MediaType;
import com.facebook.perf.PerformanceLogger;
import com.facebook.photos.annotation.IsKeyboardUpByDefaultForTagTypeahead;
import com.facebook.photos.base.analytics.TaggingAnalyticsLogger;
import com.facebook.photos.base.media.PhotoItem;
import com.facebook.photos.mediapicker.gallery.ChromeController;
import com.facebook.photos.mediapicker.gallery.GalleryMode;
import com.facebook.photos.mediapicker.gallery.PhotoTagStore;
import com.facebook.photos.mediapicker.gallery.TaggingPhotoGalleryFactory;
import com.facebook.photos.photogallery.PhotoGalleryFragment;
import com.facebook.tagging.data.TaggingProfileProvider;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.model.TaggingProfileType;
import com.facebook.tagging.typeahead.TypeaheadConfig;
import com.facebook.tagging.model.TaggingProfileFactory;
import com.facebook.ui.images.fetch.ImageFetcher;
import com.facebook.user.model.Name;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own photo picker: a grid over the device's images (MediaStore) where the user ticks up
 * to 30 photos; a tap on a photo opens the tagging gallery over the photos. Done returns the
 * ticked photos as file uris in the result's ClipData, in the order they were ticked.
 */
public class MediaPickerActivity extends BaseActivity implements MediaItemClickHandler, ChromeController,
    TaggingProfileProvider {
  /**
   * Menu item id checked in onOptionsItemSelected; any other id goes to the superclass.
   */
  private static final int BUTTON_DONE = 1;
  /**
   * Used both when adding the gallery fragment and when looking it up in onBackPressed and
   * onMediaItemClicked.
   */
  private static final String GALLERY_TAG = "tagging_gallery";

  private final MediaSelection selection = new MediaSelection();
  private MediaPickerAdapter<MediaItemViewHolder> adapter;
  private TaggingPhotoGalleryFactory galleryFactory;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    // The container needs this id because the gallery fragment is added into
    // R.id.media_picker_container.
    container.setId(R.id.media_picker_container);
    GridView grid = new GridView(this);
    grid.setNumColumns(GridView.AUTO_FIT);
    // With AUTO_FIT and a fixed column width, the grid fits as many columns as the screen width
    // allows.
    grid.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.multipicker_grid_size));
    container.addView(grid);
    setContentView(container);
    adapter = new MediaPickerAdapter<MediaItemViewHolder>(this, grid, PerformanceLogger.getInstance(getInjector())) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when the grid offers no recycled view; its holder is kept as the
        // view's tag and reused, and the adapter's three-argument getView binds the item.
        if (convertView == null) {
          convertView = getLayoutInflater().inflate(R.layout.media_picker_grid_item, parent, false);
          convertView.setTag(new GridItemHolder(convertView, this));
        }
        return getView(position, convertView, (MediaItemViewHolder) convertView.getTag());
      }
    };
    // Wiring order: the selection that drives the ticks, this activity as launch tracker, then the
    // media store images as items.
    adapter.setSelection(selection);
    adapter.setLaunchTracker(this);
    adapter.setItems(queryImages());
    grid.setAdapter(adapter);
    // Read from the injector under the IsKeyboardUpByDefaultForTagTypeahead binding and handed to
    // the typeahead config.
    boolean keyboardUp = getInjector().getInstance(Boolean.class, IsKeyboardUpByDefaultForTagTypeahead.class);
    // The gallery reads photos from this adapter through PhotoGalleryDataSource, keeps tags in a
    // PhotoTagStore, and uses this activity as its chrome controller and profile provider.
    galleryFactory = new TaggingPhotoGalleryFactory(this, new PhotoGalleryDataSource(adapter),
        new PhotoTagStore(new TypeaheadConfig(this, keyboardUp)), this, GalleryMode.SELECTED, selection,
        ImageFetcher.getInstance(getInjector()),
        true, new TaggingAnalyticsLogger(AnalyticsLogger.getInstance(getInjector())), false);
  }

  /** The device's images, as the grid's photo items. */
  private List<MediaItem> queryImages() {
    List<MediaItem> items = new ArrayList<MediaItem>();
    // The projection fixes the column indexes read below: 0 id, 1 file path, 2 date taken, 3
    // orientation; with no selection or sort order, every row comes in the provider's default
    // order.
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION}, null, null, null);
    // A null cursor gives an empty list and therefore an empty grid.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        items.add(new PhotoItem(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3), null));
      }
      cursor.close();
    }
    return items;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Ends the launch trace once resumed; onPause begins a new one before pausing, so each trace
    // runs from leaving the screen to the next resume.
    adapter.endLaunchTrace();
  }

  @Override
  protected void onPause() {
    adapter.beginLaunchTrace();
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // SHOW_AS_ACTION_ALWAYS keeps Done in the action bar rather than the overflow menu.
    menu.add(Menu.NONE, BUTTON_DONE, Menu.NONE, R.string.broadcast_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  /** Done hands the ticked photos back to the caller. */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != BUTTON_DONE) {
      return super.onOptionsItemSelected(item);
    }
    // ClipData is created from its first item and later items are appended; for selected ids [7,
    // 3] the clip holds 7's uri, then 3's, and with nothing selected photos stays null.
    ClipData photos = null;
    for (long id : selection.getSelectedIdArray()) {
      // Each id is looked up in the adapter and its file path becomes a file uri.
      ClipData.Item photo = new ClipData.Item(Uri.fromFile(new File(adapter.findPhotoById(id).getPath())));
      if (photos == null) {
        photos = new ClipData("photos", new String[] {"image/*"}, photo);
      } else {
        photos.addItem(photo);
      }
    }
    Intent result = new Intent();
    result.setClipData(photos);
    setResult(RESULT_OK, result);
    finish();
    return true;
  }

  /** Back closes the gallery's typeahead, then the gallery, then the picker. */
  @Override
  public void onBackPressed() {
    // The gallery is found by GALLERY_TAG; without one, back falls through to the activity's
    // default handling.
    PhotoGalleryFragment<?, ?> gallery = (PhotoGalleryFragment<?, ?>) getSupportFragmentManager().findFragmentByTag(GALLERY_TAG);
    if (gallery == null) {
      super.onBackPressed();
    } else if (!gallery.handleBackPressed()) {
      gallery.dismiss();
    }
  }

  /** A tapped photo opens in the tagging gallery. */
  @Override
  public void onMediaItemClicked(MediaItem item) {
    // Only photos open the gallery, and only while none is showing, so repeated taps do not stack
    // fragments; the gallery opens at the tapped photo's index.
    if (item.getType() == MediaType.PHOTO && getSupportFragmentManager().findFragmentByTag(GALLERY_TAG) == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.media_picker_container,
          galleryFactory.createFragment(adapter.indexOfPhoto((PhotoItem) item)), GALLERY_TAG).commit();
    }
  }

  @Override
  public void show() {
    // getSupportActionBar can return null, so show and hide both check first.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
    }
  }

  @Override
  public void hide() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  /** Everyone the typeahead can tag: the contacts (read on the typeahead's filter thread). */
  @Override
  public List<TaggingProfile> getProfiles() {
    // Each contact becomes a USER profile named only by its display name; the id is parsed as a
    // long, so a non-numeric id throws NumberFormatException.
    TaggingProfileFactory factory = new TaggingProfileFactory();
    List<TaggingProfile> profiles = new ArrayList<TaggingProfile>();
    for (Contact contact : getInjector().getInstance(ContactsStorage.class).getContacts()) {
      profiles.add(factory.create(new Name(null, null, contact.getName().getDisplayName()),
          Long.parseLong(contact.getId()), contact.getPictureUrl(), TaggingProfileType.USER));
    }
    return profiles;
  }

  /** A grid cell: the thumbnail and a check box that ticks the photo. */
  private static final class GridItemHolder extends MediaItemViewHolder implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox checkBox;
    /**
     * True while onSelectedVisible sets the box, letting onCheckedChanged tell a display update
     * from a user tap.
     */
    private boolean showing;

    GridItemHolder(View root, MediaPickerAdapter<?> adapter) {
      super(root);
      checkBox = (CheckBox) root.findViewById(R.id.media_item_checkbox);
      checkBox.setOnCheckedChangeListener(this);
      // The adapter hears both clicks and selection changes of this cell.
      setClickListener(adapter);
      setSelectionListener(adapter);
    }

    @Override
    protected void clearImage() {
      getImageView().setImageDrawable(null);
    }

    @Override
    protected void onItemBound() {
      // Binding a new item first clears the previous item's picture from a recycled cell.
      clearImage();
    }

    @Override
    public void onSelectedVisible(boolean isSelected) {
      // Setting the flag around setChecked keeps the resulting change callback from being reported
      // as a user selection.
      showing = true;
      checkBox.setChecked(isSelected);
      showing = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Only user taps reach onSelectedChanged; ticks set by onSelectedVisible are ignored, so
      // showing a state never feeds back into the selection.
      if (!showing) {
        onSelectedChanged(isChecked);
      }
    }
  }
}
