/*
 * Robolectric tests that start on the home screen's tabs and follow a tune to its detail screen.
 * They cover the music chart, the profile tunes, the name search, a chart push, sharing, and
 * setting a tune, which leads back home to a rating prompt. Helpers find a tab's fragment by
 * class, wait for a list to reach a row count, read a row as text, and tap a row to get the intent
 * it started; the detail screens are then opened through DetailTest.open with those intents. The
 * profile test also runs the detection job and the low battery receiver by hand, following a set
 * tune through the store and back to the list.
 */
package com.vallevel.rbt.baseline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RatingDialog;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectJobService;
import com.vallevel.rbt.baseline.profile_tunes.services.LowBatteryReceiver;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.NameTuneFragment;
import com.vallevel.rbt.baseline.ui.fragments.NewTabMusicFragment;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTuneFragment;
import com.vallevel.rbt.baseline.ui.support.TabIndex;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1, D16, G7, G8, I1 and K1 from the home tabs: the music tab's chart, the profile tunes and the
 * name search lead to the tunes' screens, a set leads back home, and a chart push lists the chart.
 */
public class HomeTabsTest extends AppTest {

    /**
     * Scans the fragment manager's current fragments and returns the first instance of the given
     * type. The tab must already be attached, or the test fails with an AssertionError that names
     * the type.
     */
    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The rows of a list once the store's tunes are on it. */
    static ListView rows(android.view.View screen, int count) {
        // The list is looked up by the tab_list id inside the given view. DetailTest and
        // HomeServerTest also call this on other screens that use that id.
        ListView list = (ListView) screen.findViewById(R.id.tab_list);
        // Waits for an exact count, not a minimum, so a list that holds more rows never ends the
        // wait.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String row(ListView list, int position) {
        // Relies on the adapter item's toString. The assertions expect the title, a newline, and
        // then the artist line.
        return list.getAdapter().getItem(position).toString();
    }

    private static Intent tap(HomeActivity home, ListView list, int position) {
        // Earlier starts are cleared first, so the intent returned is the one this click started,
        // or null if the click started none.
        shadowOf(home).clearNextStartedActivities();
        // There is no row view, and the id equals the position, so the list's item click listener
        // gets the index as both position and id.
        list.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void d1MusicTabListsTheMainChartAndARowOpensTheTune() {
        signIn("21987654460");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView chart = rows(tab(home, NewTabMusicFragment.class).getView(), 3);
        assertEquals("Manhã Clara\nBanda Aurora · 1520", row(chart, 0));
        // Row 1 opens tune 102, the second track of the chart.
        Intent opened = tap(home, chart, 1);
        assertEquals(MusicSingleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("TrackId"));
    }

    @Test
    public void k1ChartPushListsTheChart() {
        signIn("21987654461");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle push = new Bundle();
        push.putString("classname", ChartViewActivity.class.getName());
        // The chart id travels as a string extra in the push bundle.
        push.putString("ChartID", "1001");
        home.handleNotificationPush(push);
        Intent pushed = shadowOf(home).getNextStartedActivity();
        // Home starts other activities too; the loop drops them until it reaches the chart screen.
        while (!ChartViewActivity.class.getName().equals(pushed.getComponent().getClassName())) {
            pushed = shadowOf(home).getNextStartedActivity();
        }
        ChartViewActivity chart = Robolectric.buildActivity(ChartViewActivity.class, pushed).setup().get();
        // The chart screen has a tab_list inside plain_content, which rows expects. Row 2 is the
        // last of its three rows.
        assertEquals("Summer Rain\nThe Lanterns · 312", row(rows(chart.findViewById(R.id.plain_content), 3), 2));
    }

    @Test
    public void i1ProfileTabTuneSetThenLowBatteryOkayRemovesIt() {
        subscriber("21987654462");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView profiles = rows(tab(home, ProfileTuneFragment.class).getView(), 4);
        // Once the tab has loaded, the app's ringback list also holds four entries.
        assertEquals(4, app().getRingbackList().size());
        Intent opened = tap(home, profiles, 0);
        assertEquals(ProfileTuneSingleActivity.class.getName(), opened.getComponent().getClassName());

        ProfileTuneSingleActivity detail = DetailTest.open(ProfileTuneSingleActivity.class, opened);
        detail.findViewById(R.id.detail_set_all).performClick();
        // A confirmation dialog may or may not appear, so it is confirmed only if one is showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Success is read from the fake store for the Low battery profile.
        await(() -> SERVER.profileTuneSet("21987654462", "Low battery"));

        // The periodic detection job brings the set tune from the store; the tab, opened again, marks it.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // onStartJob is called directly with null parameters, without going through the job
        // scheduler.
        Robolectric.buildService(AutoDetectJobService.class).create().get().onStartJob(null);
        await(() -> AutoProfileTuneDataSource.getInstance(app()).getTuneIsSet("Low battery"));
        // A new home screen is built, so the profile tab is created again after the job has stored
        // the tune as set.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView marked = rows(tab(home, ProfileTuneFragment.class).getView(), 4);
        await(() -> row(marked, 0).endsWith("Set now"));

        // BATTERY_OKAY is delivered straight to the receiver. The test expects it to remove the
        // tune at the store and the mark in the list, and to leave tune 201 with no callers.
        new LowBatteryReceiver().onReceive(app(), new Intent(Intent.ACTION_BATTERY_OKAY));
        await(() -> !SERVER.profileTuneSet("21987654462", "Low battery") && !row(marked, 0).endsWith("Set now"));
        assertTrue(SERVER.callers("21987654462", "201").isEmpty());
    }

    @Test
    public void g8NameTabSearchesTheNameInTheContentLanguage() {
        signIn("21987654463");
        // The content language setting holds the short code pt before home is built.
        setting("APP_CONTENT_LANGUAGE_SHORT_NAME", "pt");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(TabIndex.nameTuneTab);
        await(() -> true);
        android.view.View tab = tab(home, NameTuneFragment.class).getView();
        // Earlier starts are cleared, so an empty name can be shown to give only a toast and to
        // start nothing.
        shadowOf(home).clearNextStartedActivities();
        tab.findViewById(R.id.name_tune_search).performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) tab.findViewById(R.id.name_tune_name)).setText("maria ");
        tab.findViewById(R.id.name_tune_search).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        RingbackDTO name = (RingbackDTO) opened.getSerializableExtra("trackDetails");
        assertEquals("maria", name.getTrackName());
        NameTuneSingleActivity detail = DetailTest.open(NameTuneSingleActivity.class, opened);
        // Two tunes for the name appear as the children of detail_tune_list.
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.detail_tune_list)).getChildCount());
        assertFalse(detail.isFinishing());

        // A name with no tunes gets the message, and its screen closes.
        ((EditText) tab.findViewById(R.id.name_tune_name)).setText("Zzz");
        tab.findViewById(R.id.name_tune_search).performClick();
        // Built directly rather than through DetailTest.open, because this case is checked by its
        // toast and by finishing.
        NameTuneSingleActivity none = Robolectric.buildActivity(NameTuneSingleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> "No results found".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper's clock by two seconds, so work posted with a delay after the
        // toast runs before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(none.isFinishing());
    }

    @Test
    public void g7ProfileTuneSharedUnderItsProfile() {
        signIn("21987654464");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent opened = tap(home, rows(tab(home, ProfileTuneFragment.class).getView(), 4), 1);
        ProfileTuneSingleActivity detail = DetailTest.open(ProfileTuneSingleActivity.class, opened);
        detail.findViewById(R.id.detail_share).performClick();
        // The chooser's EXTRA_INTENT holds the send intent. For profile tunes, its text joins the
        // tune name with its profile.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to I am in silence, my Silent tune"));
    }

    @Test
    public void d16TuneSetFromATabReturnsHomeAndAsksForARating() {
        subscriber("21987654465");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent opened = tap(home.get(), rows(tab(home.get(), NewTabMusicFragment.class).getView(), 3), 0);
        MusicSingleActivity detail = DetailTest.open(MusicSingleActivity.class, opened);
        // Sets the tune for all callers, then confirms with the dialog's positive button. The wait
        // below ends when the tune store holds tune 101.
        detail.findViewById(R.id.detail_set_all).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app().getToneStore().getRBTToneForSong("101") != null);

        // Finishing the detail screen starts home again with fromTab 0, the music tab the tune
        // came from.
        detail.finish();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("fromTab", -1));
        // That intent is delivered to the home screen that already exists.
        home.newIntent(back);
        await(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // The message view is found by position: take the parent of rating_rate's parent, then its
        // first child.
        assertEquals("Enjoying the app? Please rate it in the store.",
                ((android.widget.TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rating_rate).getParent().getParent()).getChildAt(0)).getText().toString());
    }
}
