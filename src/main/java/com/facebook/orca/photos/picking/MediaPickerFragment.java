/*
 * Starts the picker screen for a result and turns the URIs it returns into media attachments for
 * the listener. Callers set the listener first and then call pickMedia. Results with other request
 * codes go to the base fragment. A cancelled pick, absent data, an unset listener or an empty
 * selection ends without calling the listener.
 */
package com.facebook.orca.photos.picking;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.inject.FbInjector;
import com.facebook.photos.mediapicker.MediaPickerActivity;
import com.facebook.ui.media.attachments.MediaAttachment;
import com.facebook.ui.media.attachments.MediaAttachmentsProvider;
import com.facebook.ui.media.attachments.MediaAttachmentsResult;
import com.facebook.ui.media.attachments.MediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that picks photos with the app's picker screen (MediaPickerActivity, several
 * allowed) and hands them to its listener as media attachments.
 */
public class MediaPickerFragment extends Fragment {
    /**
     * The request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_PICK_MEDIA = 1;

    /** Hears the photos a pick returned. */
    public interface OnMediaPickedListener {
        void onMediaPicked(MediaAttachmentsResult mediaAttachmentsResult);
    }

    /**
     * Null until setListener is called; a result that arrives while it is null is dropped.
     */
    private OnMediaPickedListener listener;

    public void setListener(OnMediaPickedListener listener) {
        this.listener = listener;
    }

    /** Opens the picker screen; the result comes back through the listener. */
    public void pickMedia() {
        startActivityForResult(new Intent(getContext(), MediaPickerActivity.class), REQUEST_PICK_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_MEDIA) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Cancel, no result data or no listener: return quietly, with no callback.
        if (resultCode != Activity.RESULT_OK || data == null || this.listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        // Several picks arrive as ClipData, while a single pick may arrive only as the data URI,
        // so ClipData is read first and getData only when it is absent. For example, three picks
        // give three URIs from ClipData, and getData is ignored.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Neither ClipData nor the data URI held anything, so no empty result is sent.
        if (uris.isEmpty()) {
            return;
        }
        MediaAttachmentsProvider provider = MediaAttachmentsProvider.getInstance(FbInjector.get(getContext()));
        List<MediaAttachment> attachments = new ArrayList<MediaAttachment>();
        for (Uri uri : uris) {
            // One attachment per URI, in the order the picker returned them.
            attachments.add(provider.createAttachment(new MediaResource(uri)));
        }
        this.listener.onMediaPicked(new MediaAttachmentsResult(attachments));
    }
}
