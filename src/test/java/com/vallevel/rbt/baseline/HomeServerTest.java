/*
 * Robolectric tests of what the home screen does with store data and events. They cover the
 * subscription and My RBT refresh after a token renewal, a parent's gift to a child, the free song
 * counter, deep links and pushes, coach marks, the contact banner and contest footer, and the
 * rating prompt after a tune is set. Tests seed state through the SERVER fake, the settings table
 * and shared preferences, then build activities and read back views, dialogs, started intents or
 * the fake. addChild and giftDialog work as a pair: the first prepares the signed-in child under a
 * subscribed parent, and the second opens home and returns the gift dialog.
 */
package com.vallevel.rbt.baseline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkPrefKeys;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkInfo;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RatingDialog;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailPresenter;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.CoachMarkActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.ui.support.TabIndex;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D9 to D14 and D16: what the home screen fetches from the store and shows on events.
 */
public class HomeServerTest extends AppTest {

    /**
     * Each call asks SharedPrefProvider for its instance with the application context, which is
     * the same store the activities under test read.
     */
    private SharedPrefProvider prefs() {
        return SharedPrefProvider.getInstance(app());
    }

    @Test
    public void d9SubscriptionAndMyRbtRefreshAfterTheTokenRenewal() {
        signIn("21987654350");
        // The fake store already holds an active subscription with catalog id 9001 and tune 101
        // for all callers. The app only learns of them once the splash screen below has run.
        SERVER.activate("21987654350", 9001);
        SERVER.setTuneForAllCallers("21987654350", "101");
        // Registration stored the launch count; the home screen is recreated once, as on a
        // rotation, before the token comes back.
        com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource.getInstance(app())
                .updateSettings(new com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettings("app_launch_count_last_open", "0"));
        // The first home screen is taken all the way to destroy, and then a second one is built.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The watcher is registered only after both home screens exist, so it counts only the
        // starts announced from here on. Exactly one is expected, even though two home screens
        // were created.
        SessionWatcher sessions = new SessionWatcher();
        de.greenrobot.event.EventBus.getDefault().register(sessions);
        // The splash screen drives the refresh. The wait ends when RBT_STATUS reads ACTIVE and the
        // tune store holds a tune for song 101.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> "ACTIVE".equals(setting("RBT_STATUS")) && app().getToneStore().getRBTToneForSong("101") != null);
        assertEquals(9001, app().getSubscription().getCatalogSubscriptionID());
        assertEquals(1, sessions.started);
    }

    /** Counts the session starts that the home screen's listeners announce. */
    public static class SessionWatcher {
        /**
         * Incremented once per ServiceStartedEvent delivered while the watcher is registered, and
         * never reset.
         */
        int started;

        /**
         * greenrobot EventBus finds this handler by its Subscribe annotation and its parameter
         * type.
         */
        @de.greenrobot.event.Subscribe
        public void onEvent(com.vallevel.rbt.baseline.ui.support.ServiceStartedEvent event) {
            started++;
        }
    }

    /**
     * The parent is made a subscriber and the child is added under it. RBT_STATUS is then blanked
     * and the child is signed in. Last, the three coach mark preferences are set true, which is
     * the value the download count coach mark writes once it is dismissed.
     */
    private void addChild(String parent, String child) {
        subscriber(parent);
        addChild(child);
        setting("RBT_STATUS", "");
        signIn(child);
        prefs().writeSharedBooleanValue(CoachMarkPrefKeys.SHOW_COACH_MARK_PREF, true);
        prefs().writeSharedBooleanValue(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, true);
        prefs().writeSharedBooleanValue(CoachMarkPrefKeys.ADD_TO_CART_COACHMARK_PREF, true);
    }

    /**
     * Builds a home screen and waits for its latest dialog to be showing. The check that the
     * message contains the parent's number makes sure the dialog returned is the gift dialog and
     * not some other one.
     */
    private Dialog giftDialog() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) gift.findViewById(android.R.id.message)).getText().toString().contains("21900000001"));
        return gift;
    }

    @Test
    public void d10AcceptedGiftSubscribesTheChild() {
        addChild("21900000001", "21987654351");
        click(giftDialog(), DialogInterface.BUTTON_POSITIVE);
        // Acceptance is checked on both sides: the fake store's status for the child and the app's
        // own RBT_STATUS setting.
        await(() -> "ACTIVE".equals(SERVER.status("21987654351")) && "ACTIVE".equals(setting("RBT_STATUS")));
        // E4: after the next launch, the accepted gift's card names the parent once, however often
        // the account screen comes back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // isChildPackActive is a static check that serves directly as the wait condition.
        await(BaselineApp::isChildPackActive);
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        // Two restart cycles, each ending in resume. The exact-string check below fails if any
        // resume appends another copy of the text.
        account.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        assertEquals("Gift accepted 21900000001", ((TextView) account.get().findViewById(R.id.tv_accepted_text)).getText().toString());
    }

    @Test
    public void d10RemindLaterCounts() {
        addChild("21900000001", "21987654352");
        click(giftDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Remind later only raises the shown count in isGiftReceivedPopupShown to 1. The store
        // keeps no status for the child, so nothing was subscribed.
        assertEquals(1, prefs().getSharedInt("isGiftReceivedPopupShown", 0));
        assertEquals(null, SERVER.status("21987654352"));
    }

    @Test
    public void d11FreeSongCounterShowsTheStoreCount() {
        subscriber("21987654353");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The counter's source is the freeSongDownloadLeft preference, so once that reaches 5 the
        // store's count has arrived and the view can be checked.
        await(() -> prefs().getSharedInt("freeSongDownloadLeft", 0) == 5);
        TextView counter = (TextView) home.findViewById(R.id.free_song_counter_text);
        assertEquals("5 free songs left", counter.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.free_song_counter_footer).getVisibility());
    }

    @Test
    public void d12DeepLinkAndPushOpenTheirScreens() {
        signIn("21987654354");
        // The deep link is the app URL with a content type and a content id appended as query
        // parameters. The next assertion checks that the manifest routes such a VIEW intent to the
        // splash screen.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(BaselineApp.appUrl + "&content_type=RINGBACK_TONE&content_id=101"));
        assertEquals(SplashActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Home is built with the intent the splash screen started. Home starts several activities,
        // and the loop skips them until it reaches the music detail screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // If no started intent matches, detail ends as null and the line after the loop throws a
        // NullPointerException rather than an assertion message.
        while (detail != null && !MusicSingleActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("101", detail.getStringExtra("TrackId"));
        // After it is handled, the app's stored deep link is cleared.
        assertNull(app().getDeepLink());

        // A push bundle names the target activity class under classname and carries its extras as
        // plain strings.
        Bundle push = new Bundle();
        push.putString("classname", MusicSingleActivity.class.getName());
        push.putString("TrackId", "102");
        home.handleNotificationPush(push);
        Intent pushed = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicSingleActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("102", pushed.getStringExtra("TrackId"));
    }

    @Test
    public void d13CoachMarksFirstRunThenDownloadCountOverlay() {
        signIn("21987654355");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Waits for the music tab's three rows before it looks for the coach mark screen.
        HomeTabsTest.rows(home.findViewById(R.id.viewpager), 3);
        Intent coach = shadowOf(home).getNextStartedActivity();
        // Skips other started activities. Unlike the deep link loop, this one has no null check,
        // so a missing coach screen throws a NullPointerException.
        while (!CoachMarkActivity.class.getName().equals(coach.getComponent().getClassName())) {
            coach = shadowOf(home).getNextStartedActivity();
        }
        ActivityController<CoachMarkActivity> coachMarks = Robolectric.buildActivity(CoachMarkActivity.class, coach).setup();
        coachMarks.get().findViewById(R.id.coach_mark_ok).performClick();
        // The coach screen is taken to destroy before home pauses and resumes, as when the user
        // comes back from it.
        coachMarks.pause().stop().destroy();

        // Back on screen, the music tab points the coach mark at its first row, the most downloaded tune.
        controller.pause().resume();
        await(() -> true);
        View overlay = home.findViewById(R.id.download_count_coachmark_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.coach_mark_upwards).getVisibility());
        home.findViewById(R.id.ok_button_download_count_coach_mark_up).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Dismissing the overlay writes the download count preference true, the same value that
        // addChild presets.
        assertTrue(prefs().getSharedBoolean(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, false));
    }

    @Test
    public void d14BannerAndFootersShowAndHide() {
        signIn("21987654356");
        // Contact link info set on the app before home is built makes the banner show. The name
        // line shows the name followed by the number in parentheses.
        app().setContactLinkInfo(new ContactLinkInfo("Ana", Collections.singletonList("21911113333")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = home.findViewById(R.id.contact_linking_banner_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ana (21911113333)", ((TextView) home.findViewById(R.id.contact_linking_contact_name)).getText().toString());
        // Closing the banner clears the app's contact link info.
        home.findViewById(R.id.contact_linking_banner_close_btn).performClick();
        await(() -> true);
        assertNull(app().getContactLinkInfo());

        View contest = home.findViewById(R.id.contest_footer_layout);
        assertEquals(View.VISIBLE, contest.getVisibility());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(() -> true);
        assertEquals(View.GONE, contest.getVisibility());
    }

    @Test
    public void d16TuneSetChoosesTheTabAndAsksForARating() {
        signIn("21987654357");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The set count is stored as 1 before the success intent arrives. With that count, the
        // rbtSetSuccess intent leads to a RatingDialog.
        prefs().writeSharedIntValue(RingbackDetailPresenter.SET_COUNT_PREF_KEY, 1);
        // newIntent delivers to the existing home screen, and fromTab 2 names the tab the pager
        // must show.
        controller.newIntent(new Intent().putExtra("rbtSetSuccess", true).putExtra("fromTab", 2));
        await(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.viewpager)).getCurrentItem());
        // Checks that tab 2 is not the My RBT tab, so the assertion above proves the pager
        // followed fromTab rather than switching to My RBT.
        assertTrue(TabIndex.getMyRbtTab() != 2);
    }
}
