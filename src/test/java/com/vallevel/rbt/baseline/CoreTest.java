/*
 * Tests of the app's core pieces: the SQLite database and its upgrade from version 10, the static
 * AppUtils helpers, the ordering and equality rules of two DTOs, analytics logging through
 * AppsFlyer, and a link builder whose result comes back through a Firebase Task. Checks read state
 * straight from the platform shadows, the database and ShadowLog. b4AnalyticsEventsAndMissingId
 * also swaps a value in Configuration's static properties and puts it back in a finally block.
 */
package com.vallevel.rbt.baseline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.d.j.ep;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.a.a_2;
import com.google.firebase.a.c;
import com.vallevel.rbt.baseline.Database.catalog.dto.GlobalOfferConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1 to B5: the database, AppUtils, the DTO rules, analytics and the link builder.
 */
public class CoreTest extends AppTest {

    @Test
    public void b1DatabaseHasItsTablesAtVersion11() {
        SQLiteDatabase database = DatabaseManager.getInstance(app()).getWritableDatabase();
        assertEquals(11, database.getVersion());
        assertTrue(database.getPath().endsWith("appStore.db"));
        // Only the app's own tables are counted: android_metadata is added by Android and
        // sqlite_sequence by SQLite for autoincrement keys, so 13 must remain.
        Cursor tables = database.rawQuery("select name from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence')", null);
        assertEquals(13, tables.getCount());
        tables.close();
        setting("MSISDN", "21987654321");
        assertEquals("21987654321", setting("MSISDN"));
    }

    @Test
    public void b1AnOlderDatabaseIsRebuiltWithVersion11sColumns() throws Exception {
        // The manager's open database is closed before the file is deleted, so the next open finds
        // the version 10 file built below.
        DatabaseManager.getInstance(app()).close();
        app().deleteDatabase("appStore.db");
        SQLiteDatabase installed = app().openOrCreateDatabase("appStore.db", Context.MODE_PRIVATE, null);
        // The version 10 table has only _id, tag and song_id. After the new process opens it, the
        // update below must run without error and the version must read 11.
        installed.execSQL("create table auto_profile_tunes(_id integer primary key autoincrement, tag text not null, song_id text)");
        installed.setVersion(10);
        installed.close();
        // The updated app starts in a new process.
        forgetProcess();
        AutoProfileTuneDataSource.getInstance(app()).updateAutoProfileTuneRefId("201", true, "r1");
        assertEquals(11, DatabaseManager.getInstance(app()).getReadableDatabase().getVersion());
    }

    @Test
    public void b2AppUtilsHelpers() {
        // Eleven digits pass; ten digits, or eleven characters with a letter among them, fail.
        assertTrue(AppUtils.isValidPhoneNumber(app(), "21987654321"));
        assertFalse(AppUtils.isValidPhoneNumber(app(), "2198765432"));
        assertFalse(AppUtils.isValidPhoneNumber(app(), "2198765432a"));
        // This SIM operator passes both the MCC and MNC checks, while
        // b2OtherOperatorsAreNotSupported shows one that passes only the MCC check.
        shadowOf((android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("72431");
        assertTrue(AppUtils.isMccSupported(app()) && AppUtils.isMncSupported(app()));
        // The time part is dropped and the date is reordered as month, day, year.
        assertEquals("12-31-2027", AppUtils.convertDateFormat("2027-12-31T23:59:59"));
        assertEquals("http://127.0.0.1:8089/store/v3/media/4:101/preview/?store_id=175", AppUtils.buildPreviewUrl("101"));
        assertEquals("x", AppUtils.parseQueryString("a=1&b=x").get("b"));
        // A key with no '=' maps to an empty string, and an empty query gives null, not an empty
        // map.
        assertEquals("", AppUtils.parseQueryString("a=&b=x&c").get("c"));
        assertNull(AppUtils.parseQueryString(""));
        // The width value is replaced where it stands, first or last, and the other parameters
        // keep their order.
        assertEquals("http://img/a?width=720&h=1&q=2", AppUtils.setImageWidthInUrl(app(), "http://img/a?width=100&h=1&q=2", 720));
        assertEquals("http://img/a?h=1&width=720", AppUtils.setImageWidthInUrl(app(), "http://img/a?h=1&width=100", 720));
        shadowOf((android.telephony.SubscriptionManager) app().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfoList(null);
        // With a null subscription list the device does not count as dual SIM.
        assertFalse(AppUtils.isDualSimDevice(app()));
        assertFalse(AppUtils.hasPendingJob(app(), 4242));
        // The WIFI check fails until the connectivity shadow reports a connected WIFI network.
        assertFalse(AppUtils.performCheck(com.vallevel.rbt.baseline.helpers.Constants.CHECK_TYPE.WIFI));
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertTrue(AppUtils.performCheck(com.vallevel.rbt.baseline.helpers.Constants.CHECK_TYPE.WIFI));
    }

    @Test
    public void b2OtherOperatorsAreNotSupported() {
        shadowOf((android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("72405");
        assertTrue(AppUtils.isMccSupported(app()));
        assertFalse(AppUtils.isMncSupported(app()));
    }

    @Test
    public void b3DtoRules() {
        List<GlobalOfferConfigDTO> offers = new ArrayList<>(Arrays.asList(new GlobalOfferConfigDTO("10", "ten", "", ""),
                new GlobalOfferConfigDTO("2", "two", "", "")));
        // Sorting puts "2" before "10", which a plain string comparison would not.
        Collections.sort(offers);
        assertEquals("two", offers.get(0).getTitle());
        SubscriptionDTO plan = new SubscriptionDTO();
        plan.setName("Weekly");
        SubscriptionDTO samePlanOtherPrice = new SubscriptionDTO();
        samePlanOtherPrice.setName("Weekly");
        samePlanOtherPrice.setAutomaticRenewal(true);
        // The two plans differ only in automatic renewal, yet they are equal and share a hash
        // code, so that field takes no part in equality.
        assertEquals(plan, samePlanOtherPrice);
        assertEquals(plan.hashCode(), samePlanOtherPrice.hashCode());
    }

    /**
     * True when any captured log message contains the text; entries with a null message are
     * skipped.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void b4AnalyticsEventsAndMissingId() throws Exception {
        // Debug logging is turned on so the tracked event shows up in ShadowLog, where await polls
        // for it.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AnalyticsManager.getInstance().trackLanguageSelected();
        await(() -> logged("sendTrackingWithEvent: LanguageSelectionEvent"));

        // The AppsFlyer id is reached by reflection in Configuration's private static properties
        // and blanked. The finally block restores it so later tests in the same process see the
        // real id.
        Field settings = Configuration.class.getDeclaredField("properties");
        settings.setAccessible(true);
        Properties properties = (Properties) settings.get(null);
        String id = properties.getProperty("appsflyer.id");
        properties.setProperty("appsflyer.id", "");
        try {
            AnalyticsManager.getInstance().initializeAnalytics(app());
        } finally {
            properties.setProperty("appsflyer.id", id);
        }
        assertTrue(logged("AppsFlyer tracking id is missing"));
    }

    @Test
    public void b5LinkBuilderHandsItsBundleToTheClient() {
        // Firebase is initialised with a minimal application id and API key before the builder
        // runs.
        FirebaseApp.initializeApp(app(), new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").build());
        a_2.a_3 android = new a_2.a_3.a_4().a(7).a();
        Task<c> link = new a_2.b_2(new ep()).a("tunes.page.link").a(Uri.parse("https://tunes/101")).a(android).a();
        // Idling the main looper lets the returned Task complete; getResult on an unfinished Task
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
        Uri built = link.getResult().getShortLink();
        // The short link's host and its link, amv and apn parameters are compared with the values
        // given above and with the app's package name.
        assertEquals("tunes.page.link", built.getHost());
        assertEquals("https://tunes/101", built.getQueryParameter("link"));
        assertEquals("7", built.getQueryParameter("amv"));
        assertEquals(app().getPackageName(), built.getQueryParameter("apn"));
    }
}
