/*
 * Builds share text for a tune or a profile tune and appends a deep link built on the app's URL.
 * The link carries the content type and the tune id as query parameters. The system chooser then
 * offers the apps that can send it. Both public methods build their text and pass it to share.
 */
package com.vallevel.rbt.baseline.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Shares a tune as text with a link that opens it in the app (the link's content_type and
 * content_id are what the home screen's deep links read).
 */
public class ShareHelper {

    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void shareTune(RingbackDTO ringback) {
        share(context.getString(R.string.share_tune_text, ringback.getTrackName(), ringback.getPrimaryArtistName()),
                ContentItemType.RINGBACK_TONE, ringback.getID());
    }

    public void shareProfileTune(RingbackDTO ringback, String profileName) {
        share(context.getString(R.string.share_profile_tune_text, ringback.getTrackName(), profileName),
                ContentItemType.PROFILE_TUNE_CHART, ringback.getID());
    }

    /**
     * The parameter names come from DeepLinkParamKeys and their values from type.toString() and
     * the id. appendQueryParameter encodes both, so an id with spaces or symbols stays intact.
     */
    private void share(String text, ContentItemType type, String id) {
        Uri link = Uri.parse(BaselineApp.appUrl).buildUpon()
                .appendQueryParameter(Constants.DeepLinkParamKeys.CONTENT_TYPE.toString(), type.toString())
                .appendQueryParameter(Constants.DeepLinkParamKeys.CONTENT_ID.toString(), id).build();
        // The text and the link are joined by one space into a single plain-text extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + " " + link);
        // No FLAG_ACTIVITY_NEW_TASK is added, so context has to be one that can start an activity.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_via)));
    }
}
