/*
 * Robolectric tests for profile tunes: low battery, silent, roaming and meeting detection, and
 * drive mode. Each test signs in its own number and syncs the profile tunes, then fires the system
 * broadcast or job by hand. The notification this posts is checked, the tune is applied through
 * the same path as the notification's action, and the state is reversed. The tests then wait until
 * the server no longer has the tag set and any delete request has finished. The other tests check
 * that the services, jobs and alarms actually start the detection, and that they are scheduled
 * when the home screen refreshes.
 */
package com.vallevel.rbt.baseline;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedTuneActions;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.drivemode.DriveDetector;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectJobService;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectService;
import com.vallevel.rbt.baseline.profile_tunes.services.LowBatteryReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.NativeMeetingsJob;
import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;
import com.vallevel.rbt.baseline.profile_tunes.sync.ProfileTuneSyncHelper;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneAlarmHelper;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I1 to I4 and J1: the profile tunes offered and removed as the phone's state changes, and drive
 * mode.
 */
public class ProfileTunesTest extends AppTest {

    /** A signed-in user whose profile tunes were synced from the store, as the detection job does. */
    private void profileUser(String msisdn) {
        // The local tune store is empty until the sync is done; a song id for "Driving" shows the
        // sync has been written.
        signIn(msisdn);
        ProfileTuneSyncHelper.sync(app());
        await(() -> AutoProfileTuneDataSource.getInstance(app()).getSongId("Driving") != null);
    }

    /** Sets the profile tune on the store, as the notification's action does. */
    private void applyTune(String msisdn, String songId, String tag) {
        // Both the server and the local store must show the tune before the test goes on, so the
        // removal step always has a tune to remove.
        new DetailedTuneActions().applyTune(songId);
        await(() -> SERVER.profileTuneSet(msisdn, tag) && AutoProfileTuneDataSource.getInstance(app()).AnyTuneIsSet() != null);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String notified() {
        // Returns the content text of the first posted notification, or null when none is shown.
        Notification shown = shadowOf(notifications()).getAllNotifications().isEmpty() ? null
                : shadowOf(notifications()).getAllNotifications().get(0);
        return shown == null ? null : shadowOf(shown).getContentText().toString();
    }

    @Test
    public void i1LowBatteryOffersThenRemovesTheTune() {
        profileUser("21987654410");
        // The receiver is called directly with the broadcast the system would send; the same is
        // done for every receiver in this class.
        new LowBatteryReceiver().onReceive(app(), new Intent(Intent.ACTION_BATTERY_LOW));
        assertEquals("Your battery is low. Set your low battery tune?", notified());

        applyTune("21987654410", "201", "Low battery");
        new LowBatteryReceiver().onReceive(app(), new Intent(Intent.ACTION_BATTERY_OKAY));
        // A tune counts as removed only when the server tag is cleared and the local store reports
        // no tune set.
        await(() -> !SERVER.profileTuneSet("21987654410", "Low battery") && AutoProfileTuneDataSource.getInstance(app()).AnyTuneIsSet() == null);
    }

    @Test
    public void i2SilentOffersThenRemovesTheTune() {
        profileUser("21987654411");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode is enough for the receiver to treat the phone as silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        new SilentProfileReceiver().onReceive(app(), new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals("Your phone is silent. Set your silent tune?", notified());

        applyTune("21987654411", "202", "Silent");
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        new SilentProfileReceiver().onReceive(app(), new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // Also waits for the delete request to finish, so no request is still running when the
        // next test starts.
        await(() -> !SERVER.profileTuneSet("21987654411", "Silent") && !DeleteMessageRequest.inProgress);
    }

    @Test
    public void i3RoamingOffersThenRemovesTheTune() {
        profileUser("21987654412");
        // Clears the active network and sets roaming on the shadow telephony manager, which is the
        // state the roaming receiver checks.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setIsNetworkRoaming(true);
        new RoamingReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("You are roaming. Set your roaming tune?", notified());

        applyTune("21987654412", "203", "Roaming");
        shadowOf(phone).setIsNetworkRoaming(false);
        new RoamingReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !SERVER.profileTuneSet("21987654412", "Roaming") && !DeleteMessageRequest.inProgress);
    }

    /** The low battery receivers listening now, the manifest's among them. */
    private int batteryReceivers() {
        int count = 0;
        // Counts only the LowBatteryReceiver instances among all receivers registered with the
        // application.
        for (org.robolectric.shadows.ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
            count += registered.broadcastReceiver instanceof LowBatteryReceiver ? 1 : 0;
        }
        return count;
    }

    @Test
    public void i4ServiceJobsAndAlarmsRunTheAutoDetection() {
        profileUser("21987654413");
        // Starting the service with the enabled extra turns on the manifest receivers that the
        // loop below checks.
        Robolectric.buildService(AutoDetectService.class, new Intent().putExtra(ProfileSharedPrefKeys.AUTO_DETECT_ENABLED, true))
                .create().startCommand(0, 1);
        PackageManager packages = app().getPackageManager();
        for (Class<?> receiver : new Class<?>[]{LowBatteryReceiver.class, SilentProfileReceiver.class, RoamingReceiver.class}) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(new ComponentName(app(), receiver)));
        }

        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A sticky battery broadcast at 80 of 100 gives the job a battery reading that is not low.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // The count is taken before the job runs, so it can be compared after the job's service is
        // destroyed.
        int batteryReceivers = batteryReceivers();
        org.robolectric.android.controller.ServiceController<AutoDetectJobService> job = Robolectric.buildService(AutoDetectJobService.class).create();
        // The job is started with no parameters; it sends its findings as broadcasts addressed to
        // the receivers by class.
        job.get().onStartJob(null);
        Intent ringer = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().equals(SilentProfileReceiver.class.getName())) {
                // If more than one intent is addressed to SilentProfileReceiver, the last one is
                // kept.
                ringer = sent;
            }
            // The home network, as it was on the last run, is no change to report.
            assertFalse(sent.getComponent() != null && sent.getComponent().getClassName().equals(RoamingReceiver.class.getName()));
        }
        // The job is done; its service goes, and its battery receiver with it.
        job.destroy();
        assertEquals(batteryReceivers, batteryReceivers());
        // The system hands the job's broadcast to the receiver that AutoDetectService enabled.
        new SilentProfileReceiver().onReceive(app(), ringer);
        assertEquals("Your phone is silent. Set your silent tune?", notified());

        notifications().cancelAll();
        // Every notification is cancelled and Silent's stored notification time is set to 0, so
        // the next check can only pass on a notification the alarm receiver posts.
        AutoProfileTuneDataSource.getInstance(app()).updateNotificationTime(0L, "Silent", false);
        // The alarm intent names the tag and whether the alarm starts or ends the profile; true
        // starts it.
        Intent start = new Intent(app(), AutoDetectAlarmReceiver.class).putExtra(ProfileTuneAlarmHelper.EXTRA_TAG_NAME, "Silent")
                .putExtra(ProfileTuneAlarmHelper.EXTRA_START_SET, true);
        new AutoDetectAlarmReceiver().onReceive(app(), start);
        assertEquals("Your phone is silent. Set your silent tune?", notified());
        applyTune("21987654413", "202", "Silent");
        // The same alarm with the start flag set to false removes the Silent tune again.
        new AutoDetectAlarmReceiver().onReceive(app(), new Intent(start).putExtra(ProfileTuneAlarmHelper.EXTRA_START_SET, false));
        await(() -> !SERVER.profileTuneSet("21987654413", "Silent") && !DeleteMessageRequest.inProgress);

        // The meetings job needs calendar permission; the shared flag shows that its sync
        // finished.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.buildService(NativeMeetingsJob.class).create().get().onStartJob(null);
        await(() -> SharedPrefProvider.getInstance(app()).getSharedBoolean("IS_MEETING_SYNC_SUCCESS", false));
    }

    @Test
    public void i4StartedForAnActiveSubscriberWhenTheHomeScreenRefreshes() {
        signIn("21987654415");
        // Marks the number as an active subscriber on the server, with 9001 as the value passed.
        SERVER.activate("21987654415", 9001);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildActivity(SplashActivity.class).setup();
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job ids tie each pending job to its service: 8889 runs auto detection, 8890 meetings
        // and 10001 drive detection.
        await(() -> jobs.getPendingJob(8889) != null);
        assertEquals(AutoDetectJobService.class.getName(), jobs.getPendingJob(8889).getService().getClassName());
        assertEquals(NativeMeetingsJob.class.getName(), jobs.getPendingJob(8890).getService().getClassName());
        assertEquals(DriveDetectionJobService.class.getName(), jobs.getPendingJob(10001).getService().getClassName());
        Intent service = shadowOf(app()).getNextStartedService();
        // Other services may have been started first, so the queue is drained until the
        // AutoDetectService start is found.
        while (!AutoDetectService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app()).getNextStartedService();
        }
        assertTrue(service.getBooleanExtra(ProfileSharedPrefKeys.AUTO_DETECT_ENABLED, false));
    }

    /** Polls every 10 ms instead of every 7 s, so the readings of a drive arrive quickly. */
    private static class FastPolls extends ScheduledThreadPoolExecutor {
        FastPolls() {
            super(1);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            // The delay and period passed in are ignored: the poll runs at once and then every 10
            // ms on one thread.
            return super.scheduleAtFixedRate(command, 0, 10, TimeUnit.MILLISECONDS);
        }
    }

    private static void reading(int activity) {
        // Gives the next activity snapshot at confidence 90, stamped with the current wall time
        // and the elapsed time since boot.
        Awareness.SnapshotApi.setDetectedActivity(new ActivityRecognitionResult(new DetectedActivity(activity, 90),
                System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime()));
    }

    @Test
    public void j1DriveModeAppliesAndRemovesTheDrivingTune() {
        profileUser("21987654414");
        DriveDetectionJobService.startDetection(app());
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(DriveDetectionJobService.class.getName(), jobs.getPendingJob(10001).getService().getClassName());

        reading(DetectedActivity.IN_VEHICLE);
        DriveDetectionJobService job = Robolectric.buildService(DriveDetectionJobService.class).create().get();
        job.onStartJob(null);
        // The job counts its driving readings in the BaselineApplication preferences, so a count
        // above 0 shows it saw the in-vehicle reading.
        await(() -> app().getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE).getInt("drivingModeCount", 0) > 0);
        // Stopping detection cancels job 10001; the service is then destroyed by hand, as the
        // system would do.
        DriveDetectionJobService.stopDetection(app());
        job.onDestroy();
        assertNull(jobs.getPendingJob(10001));

        FastPolls polls = new FastPolls();
        new DriveDetector(app()).startScheduledDetection(polls, null);
        // Here no applyTune call is made: the detector both posts the notification and sets the
        // Driving tune on the server.
        await(() -> "You seem to be driving. Set your driving tune?".equals(notified()) && SERVER.profileTuneSet("21987654414", "Driving"));
        // A still reading ends the drive, which removes the tune.
        reading(DetectedActivity.STILL);
        await(() -> !SERVER.profileTuneSet("21987654414", "Driving") && !DeleteMessageRequest.inProgress);
        polls.shutdownNow();
        // The default passed is true, so this only passes if the detector stored false for
        // isDriving.
        assertFalse(app().getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE).getBoolean("isDriving", true));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
