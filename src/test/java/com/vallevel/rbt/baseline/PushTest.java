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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1: a push message is fetched, notified, and its tap opens the linked tune.
 */
public class PushTest extends AppTest {

    private Notification pushed(String messageId, boolean appVisible) {
        signIn("21987654420");
        ActivityVisibility.isVisible = appVisible;
        Intent message = new Intent().putExtra("from", "sender").putExtra("internal_message_id", messageId)
                .putExtra("title", "New tune").putExtra("description", "Listen to it now");
        Robolectric.buildService(GcmMessageHandler.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(Integer.parseInt(messageId)) != null);
        Notification shown = shadowOf(notifications).getNotification(Integer.parseInt(messageId));
        assertEquals("New tune", shadowOf(shown).getContentTitle().toString());
        return shown;
    }

    @Test
    public void k1TapOpensTheTuneThroughTheLauncherWhenTheAppIsAway() {
        Intent tap = shadowOf(pushed("501", false).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent detail = shadowOf(opened).getNextStartedActivity();
        while (!MusicSingleActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(opened).getNextStartedActivity();
        }
        assertEquals("101", detail.getStringExtra("TrackId"));
    }

    @Test
    public void k1TapOpensTheTuneDirectlyWhenTheAppIsOnScreen() {
        Intent tap = shadowOf(pushed("501", true).contentIntent).getSavedIntent();
        assertEquals(MusicSingleActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("TrackId"));
    }

    @Test
    public void k1UnknownMessageNotifiesNothing() {
        signIn("21987654421");
        Intent message = new Intent().putExtra("from", "sender").putExtra("internal_message_id", "599")
                .putExtra("title", "New tune").putExtra("description", "Listen to it now");
        Robolectric.buildService(GcmMessageHandler.class, message).create().startCommand(0, 1);
        await(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
