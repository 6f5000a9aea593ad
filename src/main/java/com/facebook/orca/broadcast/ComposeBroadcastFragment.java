/*
 * Composer for a broadcast: recipient label, message text, photo attachments or a single shared
 * item, and a send type checkbox. The host configures it through setShareExtras, setRecipients,
 * setHintResId and disableSendType, then reads it back through getComposerText, getMediaResources,
 * getShares and getSendMode. onActivityCreated looks up the views and attaches helper listeners;
 * each holds this fragment and reads its package-visible fields. The share item and hint survive
 * recreation through onSaveInstanceState, but the share intent does not.
 */
package com.facebook.orca.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.fragment.FbFragment;
import com.facebook.base.fragment.FragmentCallback;
import com.facebook.base.fragment.HasFragmentCallback;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.StringUtils;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareBuilder;
import com.facebook.messages.model.share.ShareMediaBuilder;
import com.facebook.messages.ui.name.ThreadNameInput;
import com.facebook.messages.ui.name.ThreadNameView;
import com.facebook.orca.compose.ComposeAttachmentContainer;
import com.facebook.orca.photos.picking.MediaPickerFragment;
import com.facebook.share.model.ShareItem;
import com.facebook.share.ui.SharePreviewLayout;
import com.facebook.ui.media.attachments.MediaAttachmentsProvider;
import com.facebook.ui.media.attachments.MediaResource;
import com.facebook.user.model.UserWithIdentifier;
import com.google.common.collect.Collections2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class ComposeBroadcastFragment extends FbFragment implements HasFragmentCallback {
    Clock clock;
    InputMethodManager inputMethodManager;
    MediaAttachmentsProvider mediaAttachmentsProvider;
    /**
     * Told about composer changes by helper listeners such as ComposeMediaListener, which check it
     * for null first.
     */
    ComposeBroadcastListener listener;
    private View addFriendsButton;
    private TextView addFriendsEmptyLabel;
    private ThreadNameView addFriendsLabel;
    private View sendTypeCheckboxContainer;
    /**
     * This field and the other package-visible view fields below are reached directly by the
     * helper listeners in this package.
     */
    CheckBox sendTypeCheckbox;
    EditText composerText;
    private ImageButton addPhotoButton;
    private SharePreviewLayout sharePreview;
    ComposeAttachmentContainer attachmentContainer;
    View attachmentDivider;
    /**
     * Read only in onActivityCreated to choose the checkbox's initial visibility. getSendMode
     * looks at the container's visibility, not at this flag.
     */
    private boolean sendTypeEnabled;
    /**
     * 0 means no hint. A zero value is never applied or saved.
     */
    private int hintResId;
    /**
     * A non-null value marks a share. It is set once by setShareExtras or restored from saved
     * state, and it hides the photo button.
     */
    private ShareItem shareItem;
    private Intent shareIntent;
    private FragmentCallback fragmentCallback;

    /**
     * Fetches dependencies from the injector. If saved state exists, restores the share item saved
     * in onSaveInstanceState(). The share intent is not saved.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FbInjector injector = FbInjector.get(getContext());
        this.mediaAttachmentsProvider = MediaAttachmentsProvider.getInstance(injector);
        this.inputMethodManager = injector.getInstance(InputMethodManager.class);
        this.clock = TimeModule.SystemClockProvider.getInstance(injector);
        if (bundle != null) {
            this.shareItem = (ShareItem) bundle.getParcelable("share_item");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(R.layout.compose_broadcast_fragment, viewGroup, false);
    }

    /**
     * A null argument does nothing. A non-null call when shareItem is already set throws
     * IllegalStateException, including after a restore from a bundle. The preview only appears if
     * this runs before onActivityCreated.
     */
    public final void setShareExtras(@Nullable ShareExtras shareExtras) {
        if (shareExtras != null) {
            Preconditions.checkState(this.shareItem == null);
            this.shareItem = shareExtras.shareItem;
            this.shareIntent = shareExtras.intent;
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.addFriendsButton = findViewById(R.id.add_friends_button);
        this.addFriendsEmptyLabel = (TextView) findViewById(R.id.add_friedns_button_empty_label);
        this.addFriendsLabel = (ThreadNameView) findViewById(R.id.add_friedns_button_label);
        this.sendTypeCheckboxContainer = findViewById(R.id.send_type_checkbox_container);
        this.sendTypeCheckbox = (CheckBox) findViewById(R.id.send_type_checkbox);
        this.composerText = (EditText) findViewById(R.id.composer_text);
        this.addPhotoButton = (ImageButton) findViewById(R.id.add_photo_button);
        this.sharePreview = (SharePreviewLayout) findViewById(R.id.share_preview);
        this.attachmentContainer = (ComposeAttachmentContainer) findViewById(R.id.compose_attachment_container);
        this.attachmentDivider = findViewById(R.id.compose_attachment_divider);
        // With a saved bundle, the stored hint replaces the field, and a missing key resets it to
        // 0.
        if (bundle != null) {
            this.hintResId = bundle.getInt("hint_res_id", 0);
        }
        if (this.hintResId != 0) {
            this.composerText.setHint(this.hintResId);
        }
        this.addFriendsButton.setOnClickListener(new AddFriendsClickListener(this));
        this.addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));
        this.attachmentContainer.setListener(new ComposeMediaListener(this));
        this.composerText.addTextChangedListener(new ComposerTextWatcher(this));
        this.sendTypeCheckboxContainer.setOnClickListener(new SendTypeClickListener(this));
        // Only the initial visibility comes from the flag. showSendTypeCheckbox and
        // hideSendTypeCheckbox can change it later.
        if (this.sendTypeEnabled) {
            showSendTypeCheckbox();
        } else {
            hideSendTypeCheckbox();
        }
        // A share and photo picking exclude each other. With a share, the photo button is gone
        // and the preview is visible. Without one, the reverse.
        if (hasShare()) {
            this.addPhotoButton.setVisibility(View.GONE);
            this.sharePreview.setPreview(this.shareItem.name, this.shareItem.caption, this.shareItem.imageUrl, this.shareItem.attribution, this.shareIntent);
            this.sharePreview.setVisibility(View.VISIBLE);
            return;
        }
        this.addPhotoButton.setVisibility(View.VISIBLE);
        this.sharePreview.setVisibility(View.GONE);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.shareItem != null) {
            bundle.putParcelable("share_item", this.shareItem);
        }
        // A zero hint is left out, so a restore reads the default 0.
        if (this.hintResId != 0) {
            bundle.putInt("hint_res_id", this.hintResId);
        }
    }

    /**
     * Always returns an animation: a slide in from the left on enter and out to the left on exit.
     * transit and nextAnim are ignored, and the listener is told which direction ran.
     */
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation loadAnimation;
        if (enter) {
            loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_left);
        } else {
            loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_left);
        }
        loadAnimation.setAnimationListener(new FragmentAnimationListener(this, enter));
        return loadAnimation;
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MediaPickerFragment) {
            ((MediaPickerFragment) fragment).setListener(new MediaPickerListener(this));
        }
    }

    // Adds the headless media picking fragment unless it is already attached
    final boolean ensurePickMediaFragment() {
        // Returns true when the picker exists afterwards. If the picker is missing and state is
        // already saved, a transaction cannot be committed, so it returns false and no picker is
        // added.
        boolean result = true;
        FragmentManager fragmentManager = getChildFragmentManager();
        MediaPickerFragment mediaPickerFragment = (MediaPickerFragment) fragmentManager.findFragmentByTag("pickMediaOperation");
        if (mediaPickerFragment != null) {
            return true;
        }
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        mediaPickerFragment = new MediaPickerFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(mediaPickerFragment, "pickMediaOperation");
        transaction.commit();
        // Running the pending add right away means the picker is attached, and onAttachFragment
        // has set its listener, before this method returns.
        fragmentManager.executePendingTransactions();
        return result;
    }

    public final void disableSendType() {
        this.sendTypeEnabled = false;
    }

    /**
     * Null or empty input falls back to the empty label. Otherwise each recipient is mapped
     * through UserNameFunction, and copyOf turns Collections2's lazy view into a fixed list.
     */
    public final void setRecipients(ImmutableList<UserWithIdentifier> recipients) {
        if (recipients == null || recipients.isEmpty()) {
            clearRecipients();
            return;
        }
        this.addFriendsLabel.setData(new ThreadNameInput(false, null, ImmutableList.copyOf(Collections2.transform(recipients, new UserNameFunction(this)))));
        this.addFriendsEmptyLabel.setVisibility(View.GONE);
        this.addFriendsLabel.setVisibility(View.VISIBLE);
    }

    public final void clearRecipients() {
        this.addFriendsLabel.setVisibility(View.GONE);
        this.addFriendsEmptyLabel.setVisibility(View.VISIBLE);
    }

    public final void setHintResId(int hintResId) {
        this.hintResId = hintResId;
        this.composerText.setHint(this.hintResId);
    }

    /**
     * A share counts as content, so a draft with only a share is not empty even though
     * isTextAndMediaEmpty returns true.
     */
    public final boolean isEmpty() {
        return StringUtils.isEmpty(getComposerText()) && this.attachmentContainer.isEmpty() && !hasShare();
    }

    public final boolean isTextAndMediaEmpty() {
        return StringUtils.isEmpty(getComposerText()) && this.attachmentContainer.isEmpty();
    }

    @Override
    public final void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Checks the checkbox container, which is what show and hide toggle. When it is visible, checked
     * means BROADCAST and unchecked means SINGLE_MESSAGE.
     */
    public final SendMode getSendMode() {
        if (this.sendTypeCheckboxContainer.getVisibility() != View.VISIBLE) {
            return SendMode.DEFAULT;
        }
        return this.sendTypeCheckbox.isChecked() ? SendMode.BROADCAST : SendMode.SINGLE_MESSAGE;
    }

    public final String getComposerText() {
        return this.composerText.getText().toString();
    }

    public final List<MediaResource> getMediaResources() {
        return this.attachmentContainer.getMediaResources();
    }

    /**
     * Does nothing while the fragment is not visible. The flag value 0 requests no special
     * behavior.
     */
    public final void showSoftKeyboard() {
        if (isVisible()) {
            this.inputMethodManager.showSoftInput(this.composerText, 0);
        }
    }

    public final void setListener(ComposeBroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * Null when there is no share.
     */
    public final String getShareId() {
        if (hasShare()) {
            return this.shareItem.getId();
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when there is no share. Otherwise it returns a mutable
     * one-element list: a Share built from the item with an empty caption, and one "link" media
     * entry with the item's href and image and an empty alt.
     */
    public final List<Share> getShares() {
        if (!hasShare()) {
            return null;
        }
        return Lists.newArrayList(new Share[]{new ShareBuilder().setName(this.shareItem.name).setCaption("").setDescription(this.shareItem.description).setHref(this.shareItem.href).setMedia(ImmutableList.of(new ShareMediaBuilder().setHref(this.shareItem.href).setAlt("").setType("link").setSrc(this.shareItem.imageUrl).build())).build()});
    }

    private boolean hasShare() {
        return this.shareItem != null;
    }

    public final void showSendTypeCheckbox() {
        this.sendTypeCheckboxContainer.setVisibility(View.VISIBLE);
    }

    public final void hideSendTypeCheckbox() {
        this.sendTypeCheckboxContainer.setVisibility(View.GONE);
    }
}
