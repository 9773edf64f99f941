/*
 * Checks the app's first and second launch. With a SIM operator code set, the splash screen sends
 * a new user to registration. Registration rejects an empty number and a too-short one with
 * toasts, then accepts a full number and stores it with its token, the IS_TIM flag and a launch
 * count of one; home is started and the activation tracking event is logged. A second splash
 * launch then goes straight to home and raises the launch count to two.
 */
package com.vallevel.rbt.baseline;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A1 and B4: the launcher, registration with its activation event, and the next launch.
 */
public class StartTest extends AppTest {

    /**
     * Gives the class name of the activity the given one started next, or null when there is none;
     * reading it removes that intent from the queue.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void a1RegisterThenLaunchStraightHome() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("72431");
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(true);
        assertEquals(RegistrationActivity.class.getName(), started(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        EditText number = (EditText) registration.findViewById(R.id.registration_msisdn);
        registration.findViewById(R.id.registration_submit).performClick();
        assertEquals("Please enter your number", ShadowToast.getTextOfLatestToast());
        // Seven digits give the invalid-number toast, whereas the eleven digits below are
        // accepted.
        number.setText("2198765");
        registration.findViewById(R.id.registration_submit).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        number.setText("21987654340");
        registration.findViewById(R.id.registration_submit).performClick();
        await(() -> !setting("token").isEmpty());
        assertEquals("21987654340", setting("MSISDN"));
        assertEquals("TRUE", setting("IS_TIM"));
        assertEquals(1, SharedPrefProvider.getInstance(app()).getSharedLong("app_launch_count", 0));
        assertEquals(HomeActivity.class.getName(), started(registration));
        await(() -> CoreTest.logged("sendTrackingWithEvent: user_activated"));

        assertEquals(HomeActivity.class.getName(), started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertEquals(2, SharedPrefProvider.getInstance(app()).getSharedLong("app_launch_count", 0));
    }
}
