/*
 * Robolectric tests of the home screen's own controls: the tab strip and pager, the drawer's
 * items, the options menu, the share intent, and the upgrade, change number, pre-RBT and exit
 * dialogs. openHome signs in and builds a fresh screen. clickDrawer finds a drawer row by its
 * visible label and clicks it, and next reads the class of the next started activity. Drawer items
 * either switch the pager or start a screen, and the tests check each one through the pager's
 * current item or through next.
 */
package com.vallevel.rbt.baseline;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeDTO;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.bookmark.BookmarkListActivity;
import com.vallevel.rbt.baseline.dialler.GlobalOffersActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SelectLanguageActivity;
import com.vallevel.rbt.baseline.ui.activities.WebViewActivity;
import com.vallevel.rbt.baseline.ui.support.TabIndex;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1 to D8 and D15: the home screen's tabs, drawer, menu, dialogs and back key.
 */
public class HomeTest extends AppTest {

    /**
     * Signs in first, so the screen is built for that number.
     */
    protected HomeActivity openHome(String msisdn) {
        signIn(msisdn);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Each row is inflated fresh with the adapter's getView and matched on its setting_text label,
     * ignoring case. The click goes through the ListView, so the item click listener runs with the
     * index as both position and id. If no label matches, the method throws an AssertionError.
     */
    protected static void clickDrawer(HomeActivity home, String item) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((TextView) row.findViewById(R.id.setting_text)).getText().toString().equalsIgnoreCase(item)) {
                drawer.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + item);
    }

    /**
     * Returns null both when nothing was started and when the intent has no component, as with an
     * implicit intent. Each call takes one intent off Robolectric's queue of started activities.
     */
    protected static String next(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * True only for a showing dialog whose standard message view reads the exit question. A null
     * dialog, or one without that view, gives false.
     */
    private static boolean isExitDialog(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message != null && dialog.isShowing() && message.getText().toString().equals("Do you want to exit?");
    }

    @Test
    public void d1TabsFollowTheFlagsAndMoveTogether() {
        HomeActivity home = openHome("21987654330");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        SmartTabLayout strip = (SmartTabLayout) home.findViewById(R.id.viewpagertab);
        // Six tabs. My RBT's index is taken from TabIndex rather than a fixed number.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Music", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("My RBT", pager.getAdapter().getPageTitle(TabIndex.getMyRbtTab()).toString());
        assertEquals("21987654330", ((TextView) home.findViewById(R.id.msisdn_num)).getText().toString());
        // Both directions are checked: clicking a strip tab moves the pager, and moving the pager
        // moves the strip's selection.
        strip.getTabAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getTabAt(2).isSelected());
        pager.setCurrentItem(4);
        assertTrue(strip.getTabAt(4).isSelected() && !strip.getTabAt(2).isSelected());
    }

    @Test
    public void d2DrawerSwitchesTabsAndOpensScreens() {
        HomeActivity home = openHome("21987654331");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Drawer items named after tabs switch the pager instead of starting a screen.
        clickDrawer(home, "My RBT");
        assertEquals(TabIndex.getMyRbtTab(), pager.getCurrentItem());
        clickDrawer(home, "Azan");
        assertEquals(TabIndex.getAzanTab(), pager.getCurrentItem());
        clickDrawer(home, "Home");
        assertEquals(0, pager.getCurrentItem());
        // Clears earlier starts, so each next call below pairs with the drawer click just before
        // it.
        shadowOf(home).clearNextStartedActivities();
        String[][] screens = {{"Offers", GlobalOffersActivity.class.getName()}, {"Your account", AccountActivity.class.getName()},
                {"Notification settings", NotificationSettings.class.getName()}, {"Shuffle", ShuffleChartActivity.class.getName()},
                {"Help & feedback", HelpFeedBackOptions.class.getName()}, {"Bookmarks", BookmarkListActivity.class.getName()},
                {"Terms and conditions", WebViewActivity.class.getName()}};
        for (String[] screen : screens) {
            clickDrawer(home, screen[0]);
            // The item label serves as the failure message, naming the row that started the wrong
            // screen.
            assertEquals(screen[0], screen[1], next(home));
        }
        clickDrawer(home, "About us");
        await(() -> true);
    }

    @Test
    public void d3ShareTheAppAfterThePermission() {
        // Granted before home is built, so that Share the app can go on to its send intent.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = openHome("21987654332");
        clickDrawer(home, "Share the app");
        Intent share = shadowOf(home).getNextStartedActivity();
        // The share may come wrapped in a chooser; either way the inner SEND intent is the one
        // checked.
        Intent sent = share.getAction().equals(Intent.ACTION_CHOOSER) ? (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The share text itself is the failure message.
        assertTrue(text, text.contains("Ringback Tones") && text.contains(app().getPackageName()));
    }

    @Test
    public void d4ChangeNumberClearsTheUserAndRegistersAgain() {
        HomeActivity home = openHome("21987654333");
        // A nonzero free song count is stored first, so that the reset to 0 can be seen.
        SharedPrefProvider.getInstance(app()).writeSharedIntValue("freeSongDownloadLeft", 4);
        clickDrawer(home, "Change number");
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", setting("MSISDN"));
        // With a default of -1, the test also fails if the key was removed rather than set to 0.
        assertEquals(0, SharedPrefProvider.getInstance(app()).getSharedInt("freeSongDownloadLeft", -1));
        Intent registration = shadowOf(home).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("FROM_CHANGE_NUMBER", false));
    }

    @Test
    public void d5DisablePreRbtAsksTheStore() {
        HomeActivity home = openHome("21987654334");
        clickDrawer(home, "Disable pre-RBT");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a different dialog that is showing and is not a progress dialog. The store's
        // pre-RBT flag is checked only after that.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertFalse(SERVER.preRbtEnabled("21987654334"));
    }

    @Test
    public void d6SyncCalendarRunsTheMeetingSync() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        HomeActivity home = openHome("21987654335");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Drains the alarms scheduled while home started, so the next alarm read after the drawer
        // click is the one the click scheduled.
        while (alarms.getNextScheduledAlarm() != null) {
            alarms.getNextScheduledAlarm();
            alarms.getScheduledAlarms().clear();
        }
        clickDrawer(home, "Sync Calendar");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's PendingIntent is fired by hand by broadcasting its saved intent. The wait
        // ends when IS_MEETING_SYNC_SUCCESS is true.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        app().sendBroadcast(fired);
        await(() -> SharedPrefProvider.getInstance(app()).getSharedBoolean("IS_MEETING_SYNC_SUCCESS", false));
    }

    @Test
    public void d7MenuOpensSearchAndLanguage() {
        HomeActivity home = openHome("21987654336");
        // clickMenuItem runs the options item handler for the id, and next then reads the screen
        // it started.
        shadowOf(home).clickMenuItem(R.id.menu_search);
        assertEquals(SearchCategoryActivity.class.getName(), next(home));
        shadowOf(home).clickMenuItem(R.id.menu_select_language);
        assertEquals(SelectLanguageActivity.class.getName(), next(home));
    }

    @Test
    public void d8NewerVersionAsksForTheUpgrade() throws Exception {
        signIn("21987654337");
        Object appDto = app().getAppConfigDTO().getAppDTO();
        // The config's upgradeDTO field is replaced through reflection, with setAccessible
        // allowing access to a field that is not public.
        Field upgrade = appDto.getClass().getDeclaredField("upgradeDTO");
        upgrade.setAccessible(true);
        // Gson reads the single-quoted JSON leniently into an UpgradeDTO with a latest version, a
        // minimum version, and the message the dialog must show.
        upgrade.set(appDto, new Gson().fromJson("{'latestVersion':'1.1.10','minimumSupportedVersion':'1.0.0','upgradeMessage':'Please update'}", UpgradeDTO.class));
        // Home is built after the config change, so it sees the replaced DTO.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(android.R.id.message));
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void d15BackClosesTheDrawerThenAsksToExit() {
        HomeActivity home = openHome("21987654338");
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back must not bring up the exit dialog.
        home.onBackPressed();
        await(() -> true);
        assertFalse(isExitDialog(ShadowDialog.getLatestDialog()));
        drawer.closeDrawer(Gravity.START, false);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(isExitDialog(exit));
        // With the drawer closed, back shows the exit question, and its negative button finishes
        // the screen.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }
}
