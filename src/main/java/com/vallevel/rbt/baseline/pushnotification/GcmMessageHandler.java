package com.vallevel.rbt.baseline.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetPushNotificationDetails;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageData;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDeepLink;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDeepLink.Type;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.NotificationLinkAction;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.ActivityVisibility;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class GcmMessageHandler extends GcmListenerService {

    private static final AppLogger logger= AppLogger.getLogger(GcmMessageHandler.class);
    int requestCode;
    String messageId;
    Intent intent;
    String title;
    String description;
    Class targetActivity;
    String contentId;
    PendingIntent pendingIntent;
    /**
     * The messages whose details are still being fetched, by message id, each with its title and
     * description.
     */
    private final Map<String, Bundle> pendingMessages = new HashMap<>();
    /**
     * Used when the app is not visible. The app starts at the splash screen, which receives the
     * target class name and content id inside the "from_push" bundle. Only chart and
     * music targets carry an id. Any other target keeps only the message id.
     */
    private PendingIntent buildSplashPendingIntent(Context ctx) {
        intent = new Intent(ctx, SplashActivity.class);
        Bundle fromPushBundle=new Bundle();
        logger.d("null "+targetActivity+" "+ctx);
        if (targetActivity.equals(ChartViewActivity.class)) {
            fromPushBundle.putString("ChartID", contentId);
            fromPushBundle.putString("classname", ChartViewActivity.class.getName());
        } else if (targetActivity.equals(MusicSingleActivity.class)) {
            fromPushBundle.putString("TrackId", contentId);
            fromPushBundle.putString("classname", MusicSingleActivity.class.getName());
        }
        // The message id is set as the intent data because Intent.filterEquals compares data. This
        // keeps PendingIntents for different messages distinct.
        Uri uri = Uri.parse(this.messageId);
        intent.setData(uri);
        fromPushBundle.putString("push_notification_message", messageId);
        fromPushBundle.putBoolean("isFromBanner",true);
        intent.putExtra("from_push",fromPushBundle);
        return PendingIntent.getActivity(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void handleDeepLink(MessageDeepLink deepLink) {
        // A missing deep link falls through to the HomeActivity fallback below
        Type type = deepLink != null ? deepLink.getType() : null;
        contentId = deepLink != null ? deepLink.getId() : null;
        try {
            // Switching on a null type throws NullPointerException, and the catch turns that into
            // HomeActivity. RINGTONE has no screen of its own here and opens HomeActivity too.
            switch (type) {
                case CHART:
                    targetActivity = ChartViewActivity.class;
                    break;
                case RINGBACK:
                    targetActivity = MusicSingleActivity.class;
                    break;
                case RINGTONE:
                    targetActivity = HomeActivity.class;
                    break;
                default:
                    targetActivity = HomeActivity.class;
                    break;

            }
        }catch(Exception e){
            e.printStackTrace();
            logger.e("Exception in GcmMessageHandler");
            targetActivity = HomeActivity.class;
        }
        showNotification(title, description);

    }

    /**
     * Used when an app activity is visible: opens the target directly. Only chart and
     * music targets receive a content id extra.
     */
    private PendingIntent buildDirectPendingIntent(Context ctx) {
        intent = new Intent(ctx, targetActivity);
        if (targetActivity.equals(ChartViewActivity.class)) {
            intent.putExtra("ChartID", contentId);
        } else if (targetActivity.equals(MusicSingleActivity.class)) {
            intent.putExtra("TrackId", contentId);
        }
        Uri uri = Uri.parse(this.messageId);
        intent.setData(uri);
        intent.putExtra("isFromBanner",true);
        intent.putExtra("push_notification_message", messageId);
        return PendingIntent.getActivity(ctx, requestCode, intent, 0);
    }

    private void showNotification(String title, String textToShow) {
        // The cast keeps the low 32 bits of the clock, so the value may be negative. It only has
        // to differ between notifications so that each PendingIntent gets its own request code.
        requestCode = (int) System.currentTimeMillis();
        Context context = getBaseContext();
        if (ActivityVisibility.isVisible) {
            pendingIntent = buildDirectPendingIntent(context);
        } else {
            pendingIntent = buildSplashPendingIntent(context);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(textToShow))
                .setContentText(textToShow);
        // Gets an instance of the NotificationManager service

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The message id must be a decimal int, or parseInt throws NumberFormatException. A
            // repeated message id replaces the earlier notification instead of adding a new one.
            mNotifyMgr.notify(Integer.parseInt(messageId), mBuilder.build());
    }



    /**
     * Maps an action and content type pair to a deep-link type. Any unmatched pair returns null,
     * which leads to no deep link and the HomeActivity fallback. Of the types produced here, only
     * CHART and RINGBACK open a specific activity in handleDeepLink. All others use the default.
     */
    private static Type resolveDeepLinkType(String action, String contentType) {
        Type type = null;
        if (NotificationLinkAction.GO_TO_ARTIST.actionString().equals(action)) {
            if (ContentItemType.TRACK.getTypeString().equals(contentType))
                type = Type.ARTIST_TRACKS;
            else if (ContentItemType.RING_TONE.getTypeString().equals(contentType))
                type = Type.ARTIST_RINGTONES;
            else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType))
                type = Type.ARTIST_RINGBACKS;
            else if (ContentItemType.BUNDLE.getTypeString().equals(contentType))
                type = Type.ARTIST_BUNDLES;
            else if (ContentItemType.ALBUM.getTypeString().equals(contentType))
                type = Type.ARTIST_ALBUMS;
        } else if (NotificationLinkAction.GO_TO_STORE.actionString().equals(action)) {
            if (ContentItemType.TRACK.getTypeString().equals(contentType))
                type = Type.TRACKS_HOME;
            else if (ContentItemType.RING_TONE.getTypeString().equals(contentType))
                type = Type.RINGTONE_HOME;
            else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType))
                type = Type.RINGBACK_HOME;
        } else if (NotificationLinkAction.GO_TO_CONTENT.actionString().equals(action)) {
            if (ContentItemType.BUNDLE.getTypeString().equals(contentType))
                type = Type.BUNDLE;
            else if (ContentItemType.ALBUM.getTypeString().equals(contentType))
                type = Type.ALBUM;
            else if (ContentItemType.TRACK.getTypeString().equals(contentType))
                type = Type.TRACK;
            else if (ContentItemType.RINGBACK_TONE.getTypeString().equals(contentType))
                type = Type.RINGBACK;
            else if (ContentItemType.RING_TONE.getTypeString().equals(contentType))
                type = Type.RINGTONE;
            else if (ContentItemType.CHART.getTypeString().equals(contentType))
                type = Type.CHART;
        }
        return type;
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        messageId=bundle.getString("internal_message_id");
        // The bundle, with its title and description, is kept under the message id because the
        // notification is built later, once the detail request's MessageDetailEvent arrives.
        pendingMessages.put(messageId, bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            // It stopped listening once its earlier messages were shown.
            EventBus.getDefault().register(this);
        }
        Configuration.getInstance().PUSH_BOOLEAN=true;
        GetPushNotificationDetails.PushNotificationRequestBuilder builder=new GetPushNotificationDetails.PushNotificationRequestBuilder();
        builder.msg_id(this.messageId);
        builder.build(this).execute();
        logger.d("push msg rcved "+bundle.toString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets onEventMainThread receive the detail result requested in
        // onMessageReceived. It ends once no message waits for its details.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(final MessageDetailEvent event){
        logger.d("push event : "+event);
        // Another instance's message is left to that instance.
        Bundle message = pendingMessages.remove(event.getMessageId());
        if (message == null) {
            return;
        }
        if (pendingMessages.isEmpty()) {
            EventBus.getDefault().unregister(this);
        }
        // The notification shows this message's own id, title and description, even when a later
        // message came in while its details were fetched.
        messageId = event.getMessageId();
        title = message.getString("title");
        description = message.getString("description");
        // Non-SUCCESS results show no notification.
        if(event.getResult()== Constants.Result.SUCCESS) {
            MessageDeepLink deepLink = null;
            MessageData data = event.getDto().getData();
            Type type = resolveDeepLinkType(data.getAction(), data.getContentType());
            if(type != null) {
                deepLink = new MessageDeepLink();
                deepLink.setType(type);
                deepLink.setId(data.getContentId());
            }
            handleDeepLink(deepLink);
        }
    }

}
