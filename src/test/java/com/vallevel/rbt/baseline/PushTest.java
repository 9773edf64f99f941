/*
 * Robolectric tests for push messages. Each test starts GcmMessageHandler with an intent that
 * carries a message id, title and description. It then waits for the notification posted under
 * that id parsed as a number. The notification's tap intent is followed: through the splash and
 * home screens when the app is away, or straight to the target when ActivityVisibility.isVisible
 * is set. Extra tests cover two messages handled at once, links with no screen of their own, and
 * an id the server does not know.
 */
package com.vallevel.rbt.baseline;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.pushnotification.GcmMessageHandler;
import com.vallevel.rbt.baseline.ui.activities.ActivityVisibility;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1: a push message is fetched, notified, and its tap opens the linked tune.
 */
public class PushTest extends AppTest {

    private static Intent message(String messageId, String title) {
        // Only the message id decides what is fetched and where the tap leads; the title is what
        // the notification shows.
        return new Intent().putExtra("from", "sender").putExtra("internal_message_id", messageId)
                .putExtra("title", title).putExtra("description", "Listen to it now");
    }

    private Notification shown(String messageId) {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted under the message id as an integer, so "501" is looked up as
        // 501.
        await(() -> shadowOf(notifications).getNotification(Integer.parseInt(messageId)) != null);
        return shadowOf(notifications).getNotification(Integer.parseInt(messageId));
    }

    private Notification pushed(String messageId, boolean appVisible) {
        signIn("21987654420");
        // The static visibility flag decides where the notification's tap goes, so it is set
        // before the message is handled.
        ActivityVisibility.isVisible = appVisible;
        Robolectric.buildService(GcmMessageHandler.class, message(messageId, "New tune")).create().startCommand(0, 1);
        Notification shown = shown(messageId);
        assertEquals("New tune", shadowOf(shown).getContentTitle().toString());
        return shown;
    }

    @Test
    public void k1TapOpensTheTuneThroughTheLauncherWhenTheAppIsAway() {
        // Reads the intent held inside the notification's PendingIntent without sending it.
        Intent tap = shadowOf(pushed("501", false).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // The splash screen forwards the tap's intent to the home screen, which is then built from
        // it.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent detail = shadowOf(opened).getNextStartedActivity();
        // The home screen may start other activities first, so the queue is drained until the
        // detail screen is found.
        while (!MusicSingleActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(opened).getNextStartedActivity();
        }
        // Message 501 links to track 101 in the server's data.
        assertEquals("101", detail.getStringExtra("TrackId"));
    }

    @Test
    public void k1TapOpensTheTuneDirectlyWhenTheAppIsOnScreen() {
        // With the app on screen, the tap skips the splash and home screens and opens the detail
        // screen itself.
        Intent tap = shadowOf(pushed("501", true).contentIntent).getSavedIntent();
        assertEquals(MusicSingleActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("TrackId"));
    }

    @Test
    public void k1LinksWithoutAScreenOfTheirOwnOpenHome() {
        // A ringtone, which this app has no screen for, and a link that names no content type.
        for (String messageId : new String[]{"503", "504"}) {
            Intent tap = shadowOf(pushed(messageId, true).contentIntent).getSavedIntent();
            assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        }
    }

    @Test
    public void k1TwoMessagesEachShowTheirOwnText() {
        signIn("21987654422");
        ActivityVisibility.isVisible = true;
        // Both messages go to one service instance, with start ids 1 and 2.
        ServiceController<GcmMessageHandler> service = Robolectric.buildService(GcmMessageHandler.class, message("501", "New tune"))
                .create().startCommand(0, 1);
        // The second message comes in before the first one's details are back.
        service.withIntent(message("502", "Top chart")).startCommand(0, 2);
        // Each message's details are matched to its own notification, so the two titles do not
        // swap.
        assertEquals("New tune", shadowOf(shown("501")).getContentTitle().toString());
        assertEquals("Top chart", shadowOf(shown("502")).getContentTitle().toString());
        // With every message shown, the service no longer listens for details.
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    @Test
    public void k1UnknownMessageNotifiesNothing() {
        signIn("21987654421");
        Intent message = new Intent().putExtra("from", "sender").putExtra("internal_message_id", "599")
                .putExtra("title", "New tune").putExtra("description", "Listen to it now");
        Robolectric.buildService(GcmMessageHandler.class, message).create().startCommand(0, 1);
        await(() -> true);
        // One second of main-looper time lets any delayed work post a notification before none is
        // asserted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
