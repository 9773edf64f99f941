/*
 * Robolectric tests for call detection: which call-state receiver is switched on at start, the
 * widget shown after a missed call, the offer to copy a caller's tune once a call ends, and
 * call-back reminders. Most tests seed the fake store through SERVER, sign in and turn a
 * notification setting on. They then drive the phone either through the shadow telephony service
 * or by calling a receiver's static callStateListener directly. Finally they read the next started
 * activity, the store's to-copy requests, the alarms or the notifications. The listeners are
 * static fields, so each flow clears one before the receiver's onReceive sets it again.
 */
package com.vallevel.rbt.baseline;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.calldetect.features.alarmreceivers.ReminderAlarmReceiver;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectJobScheduler;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectReceiver;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.DigitalStarCopyCallStateReceiver;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarToCopyWidgetActivity;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.ToCopyIntentKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.loader.EcnWidgetLoader;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCallInfo;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1 to H4: the call detection chosen at start, the end-of-call widget, the copy widget and the
 * call-back reminder.
 */
public class CallsTest extends AppTest {

    /**
     * Each call uses a different number, so a widget, request or notification can be traced back
     * to the call that caused it.
     */
    private static final String CALLER = "21955550000";
    private static final String COPY_CALLER = "21955551111";
    private static final String REMINDED_CALLER = "21955552222";
    private static final String OTHER_REMINDED_CALLER = "21955553333";

    /**
     * Shadow of the app's telephony service; setting a call state on it is how missedCall and dial
     * report states through the platform instead of through a listener field.
     */
    private ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Builds the phone-state broadcast that the receivers' onReceive takes. It always carries
     * CALLER as the incoming number, so a flow that needs another number overwrites that extra
     * afterwards.
     */
    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CALLER);
    }

    /**
     * Takes the next started activity off the application's queue, so a second call sees the
     * following one or null; the await conditions use peekNextStartedActivity to leave it in
     * place.
     */
    private Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A missed call from the caller: ringing, then idle a second later. */
    private void missedCall() throws InterruptedException {
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
        await(() -> true);
        // The 1100 ms sleep keeps the ring over a second long;
        // h2AShortRingIsNotTakenForTheNextCall shows that a shorter ring brings no widget. The
        // idle state is set by the caller of this method, not here.
        Thread.sleep(1100);
        await(() -> true);
    }

    @Test
    public void h1DetectionChosenAtStartSwitchesTheReceivers() {
        // Both features must already be on from app start, and job 8888 must already be pending
        // for CallDetectJobScheduler before the job is run by hand below.
        assertTrue(SharedPrefProvider.getInstance(app()).getSharedBoolean("eocn_enable", false));
        assertTrue(SharedPrefProvider.getInstance(app()).getSharedBoolean("digital_star_enable", false));
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(CallDetectJobScheduler.class.getName(), jobs.getPendingJob(8888).getService().getClassName());

        // With both features on, running the job leaves only the copy receiver enabled:
        // DigitalStarCopyCallStateReceiver on, CallDetectReceiver off. onStartJob gets null
        // parameters, so the job's work here cannot depend on them.
        Robolectric.buildService(CallDetectJobScheduler.class).create().get().onStartJob(null);
        PackageManager packages = app().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(new ComponentName(app(), DigitalStarCopyCallStateReceiver.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new ComponentName(app(), CallDetectReceiver.class)));
    }

    @Test
    public void h1TheDetectionServiceStopsTheDetectorItStarted() {
        // Both feature extras are true, and destroying the service must return the copy receiver
        // to disabled, so the detector it switched on lasts only as long as the service.
        Intent both = new Intent().putExtra("eocn_feature_enable", true).putExtra("digital_star_feature_enable", true);
        org.robolectric.android.controller.ServiceController<CallDetectService> service =
                Robolectric.buildService(CallDetectService.class, both).create().startCommand(0, 1);
        ComponentName digital = new ComponentName(app(), DigitalStarCopyCallStateReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(digital));
        service.destroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(digital));
    }

    /** The signed-in user misses a call from the caller, whose tune plays for all callers. */
    private void missCallWithEndOfCallWidget(String msisdn) throws InterruptedException {
        // The caller has tune 101 set for every caller, which the widget later shows by its track
        // name; only the signed-in number changes between tests.
        SERVER.activate(CALLER, 9001);
        SERVER.setTuneForAllCallers(CALLER, "101");
        signIn(msisdn);
        setting("EOCN_NOTIFICATIONS", "TRUE");
        // The static listener is cleared first; onReceive below then sets it, as
        // h2AShortRingIsNotTakenForTheNextCall relies on when it reads the field right after the
        // call.
        CallDetectReceiver.callStateListener = null;
        new CallDetectReceiver().onReceive(app(), phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        missedCall();
        // Idle after a ring of over a second ends the missed call; this is the point at which the
        // widget may be started.
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, CALLER);
        await(() -> true);
    }

    @Test
    public void h2MissedCallShowsTheCallersTune() throws InterruptedException {
        missCallWithEndOfCallWidget("21987654400");
        // Waiting with peek keeps the activity queued for nextStarted, and the widget is then
        // built from that same intent to check that it shows the tune's name and the caller's
        // number.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent widget = nextStarted();
        assertEquals(ECNWidgetActivity.class.getName(), widget.getComponent().getClassName());
        ECNWidgetActivity shown = Robolectric.buildActivity(ECNWidgetActivity.class, widget).setup().get();
        assertEquals("Manhã Clara", ((TextView) shown.findViewById(R.id.widget_track)).getText().toString());
        assertEquals(CALLER, ((TextView) shown.findViewById(R.id.widget_caller)).getText().toString());
    }

    @Test
    public void h2AShortRingIsNotTakenForTheNextCall() {
        SERVER.activate(CALLER, 9001);
        SERVER.setTuneForAllCallers(CALLER, "101");
        signIn("21987654404");
        setting("EOCN_NOTIFICATIONS", "TRUE");
        CallDetectReceiver.callStateListener = null;
        new CallDetectReceiver().onReceive(app(), phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        // The states go straight to the listener with no sleep between them, so this ring lasts
        // well under a second.
        CallDetectReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, CALLER);
        // Waiting for the call info proves the lookup for the ringing caller finished. The absent
        // widget therefore comes from the short ring, not from a slow lookup.
        await(() -> EcnWidgetLoader.getCallInfo() != null);
        // The caller hangs up within a second, then the user calls someone else.
        CallDetectReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, CALLER);
        // The outgoing call to another number that follows must not pick up the earlier caller's
        // call info.
        CallDetectReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, COPY_CALLER);
        CallDetectReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, COPY_CALLER);
        await(() -> true);
        // Neither the short ring nor the call after it may start any activity.
        assertNull(nextStarted());
    }

    @Test
    public void h2TheConfigsWeeklyCapHoldsTheWidgetBack() throws InterruptedException {
        // Three widgets this week already; the app config caps the week at three.
        SharedPrefProvider.getInstance(app()).writeSharedIntValue(EcnPrefKeys.WEEKLY_NOTIF_COUNT, 3);
        // The week start is set to now, so the three counted widgets fall in the current week and
        // the cap applies. The missed call is otherwise the same one that shows a widget in
        // h2MissedCallShowsTheCallersTune.
        SharedPrefProvider.getInstance(app()).writeSharedLongValue(EcnPrefKeys.WEEK_START_TIME, System.currentTimeMillis());
        missCallWithEndOfCallWidget("21987654403");
        assertNull(nextStarted());
    }

    /**
     * Signs in with copy notifications on, while the copy caller plays a tune for everyone.
     * Returns how many to-copy requests the store has had so far.
     */
    private int copyUser(String msisdn) {
        SERVER.activate(COPY_CALLER, 9001);
        SERVER.setTuneForAllCallers(COPY_CALLER, "102");
        signIn(msisdn);
        setting("DIGITAL_STAR_NOTIFICATIONS", "TRUE");
        DigitalStarCopyCallStateReceiver.callStateListener = null;
        // The count returned lets a test check only the to-copy requests its own calls add.
        return SERVER.toCopyDrops().size();
    }

    @Test
    public void h3CallEndedOffersToCopyTheTune() throws InterruptedException {
        int drops = copyUser("21987654401");
        // The second putExtra overwrites the CALLER number that phoneState set, so the ringing
        // broadcast names COPY_CALLER.
        new DigitalStarCopyCallStateReceiver().onReceive(app(), phoneState(TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, COPY_CALLER));
        // The phone reports the caller's number with each state, as the telephony service does.
        DigitalStarCopyCallStateReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, COPY_CALLER);
        await(() -> true);
        DigitalStarCopyCallStateReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, COPY_CALLER);
        // Both the widget and a new to-copy request must appear. The request reaches the store
        // without the number's first digit, so 21955551111 is sent as 1955551111.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null && SERVER.toCopyDrops().size() > drops);
        assertEquals("1955551111", SERVER.toCopyDrops().get(drops).get("number").getAsString());
        Intent widget = nextStarted();
        assertEquals(DigitalStarToCopyWidgetActivity.class.getName(), widget.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<DigitalStarToCopyWidgetActivity> screen =
                Robolectric.buildActivity(DigitalStarToCopyWidgetActivity.class, widget).setup();
        DigitalStarToCopyWidgetActivity shown = screen.get();
        assertEquals("Rio Azul", ((TextView) shown.findViewById(R.id.widget_track)).getText().toString());
        assertEquals(COPY_CALLER + " plays Rio Azul to callers. Copy it?", ((TextView) shown.findViewById(R.id.widget_to_copy)).getText().toString());
        // Tapping copy opens the tune's detail screen; the widget screen is then taken through
        // pause, stop and destroy before the second call.
        shown.findViewById(R.id.widget_copy).performClick();
        Intent detail = shadowOf(shown).getNextStartedActivity();
        assertEquals(MusicSingleActivity.class.getName(), detail.getComponent().getClassName());
        screen.pause().stop().destroy();

        // A second caller hangs up before the lookup made while ringing is back.
        SERVER.activate(CALLER, 9001);
        SERVER.setTuneForAllCallers(CALLER, "101");
        // A task that blocks on this latch is queued first on AsyncTask's serial executor. That
        // executor runs one task at a time in order, so a lookup posted to it cannot run until
        // countDown.
        java.util.concurrent.CountDownLatch slowLookup = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowLookup.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Ring and idle come back to back on the listener left from the first call, so this call
        // has ended before its lookup can run.
        DigitalStarCopyCallStateReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, CALLER);
        DigitalStarCopyCallStateReceiver.callStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, CALLER);
        // The sleep and await give the receiver time to act on the ended call while the lookup is
        // still held.
        Thread.sleep(500);
        await(() -> true);
        slowLookup.countDown();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // Once released, the late lookup must still start a widget, and its numbers map must name
        // CALLER, not the copy caller from the first call.
        assertEquals(CALLER, ((java.util.Map<?, ?>) nextStarted().getSerializableExtra(ToCopyIntentKeys.EXTRA_NUMBERS)).keySet().iterator().next());
    }

    @Test
    public void h3TurningTheSettingOffStopsTheCopyWidget() throws InterruptedException {
        int drops = copyUser("21987654405");
        // took times the first call from dial to widget. The later wait of took plus 500 ms gives
        // a second widget at least that long, plus a margin.
        long took = System.currentTimeMillis();
        dial(COPY_CALLER);
        await(() -> shadowOf(app()).peekNextStartedActivity() != null && SERVER.toCopyDrops().size() > drops);
        took = System.currentTimeMillis() - took;
        assertEquals(DigitalStarToCopyWidgetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With the setting off, the same dial must start no widget and add no request. The store
        // count must stay at drops plus the one request from the first call.
        setting("DIGITAL_STAR_NOTIFICATIONS", "FALSE");
        dial(COPY_CALLER);

        Thread.sleep(took + 500);
        await(() -> true);
        assertNull(nextStarted());
        assertEquals(drops + 1, SERVER.toCopyDrops().size());
    }

    /** The user calls the number and hangs up, each step broadcast and reported as the phone does. */
    private void dial(String number) {
        // The outgoing-call broadcast carries the dialled number, while the phone-state broadcast
        // after it still carries CALLER, because phoneState always adds that extra.
        new DigitalStarCopyCallStateReceiver().onReceive(app(), new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        new DigitalStarCopyCallStateReceiver().onReceive(app(), phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void h4EachReminderCallsBackItsOwnCaller() {
        signIn("21987654402");
        // Gson's reader accepts the single-quoted JSON; both widgets share this tune and differ
        // only in the caller.
        RingbackDTO tune = new com.google.gson.Gson().fromJson("{'ID':'101','trackName':'Manhã Clara'}", RingbackDTO.class);
        for (String caller : new String[]{REMINDED_CALLER, OTHER_REMINDED_CALLER}) {
            EcnCallInfo info = new com.google.gson.Gson().fromJson("{'number':'" + caller + "','contentId':'101'}", EcnCallInfo.class);
            // Each widget gets its own caller's info, and tapping remind on it schedules one
            // alarm, so two alarms must exist afterwards.
            Robolectric.buildActivity(ECNWidgetActivity.class, new Intent().putExtra(ECNWidgetActivity.EXTRA_CALL_INFO, info)
                    .putExtra(ECNWidgetActivity.EXTRA_RINGBACK, tune)).setup().get().findViewById(R.id.widget_remind).performClick();
        }
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Each alarm's saved intent must target ReminderAlarmReceiver and is delivered to it
            // by hand, which posts that caller's reminder notification.
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(ReminderAlarmReceiver.class.getName(), fired.getComponent().getClassName());
            new ReminderAlarmReceiver().onReceive(app(), fired);
        }

        // The first caller's reminder, still on screen under the second one, calls the first caller back.
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = null;
        // The last notification whose text names REMINDED_CALLER is kept; if none matches,
        // reminder stays null and the check below fails.
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if (("Call back " + REMINDED_CALLER).equals(shadowOf(shown).getContentText().toString())) {
                reminder = shown;
            }
        }
        assertEquals(2, reminder.actions.length);
        // The first action is the call-back. Handing its intent to NotificationHandleService must
        // open the dialer for this caller, not for the caller of the later reminder.
        Intent callBack = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(NotificationHandleService.class, callBack).handleIntent();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + REMINDED_CALLER, dial.getData().toString());
        // Only the other caller's reminder may remain after the call-back is handled.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
