/*
 * Robolectric tests for the tune detail screens. Each test opens a detail activity with an Intent
 * that carries either a track id or a serialized RingbackDTO, and waits until the pricing text is
 * filled. It then checks the shown text and presses the play, share and bookmark buttons, checking
 * what each one started (a service, a chooser, an activity) or what the bookmark repository now
 * holds. The static helpers text and open are also used by HomeTabsTest, which opens these same
 * screens with the intents its tab rows start.
 */
package com.vallevel.rbt.baseline;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.bookmark.BookmarkListActivity;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkRepository;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1, G2 and G7: the tune detail screen opens with its pricing, plays the preview, shares and
 * bookmarks the tune.
 */
public class DetailTest extends AppTest {

    /**
     * Reads a TextView's current text as a String. An id that names another kind of view makes the
     * cast throw ClassCastException, and an id missing from the layout gives a
     * NullPointerException.
     */
    static String text(BaseSingleContentActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the album art view currently holds a BitmapDrawable. Any other drawable makes the
     * cast throw, and here the call is only made inside await.
     */
    private static android.graphics.Bitmap albumArt(BaseSingleContentActivity detail) {
        return ((android.graphics.drawable.BitmapDrawable) detail.getAlbumArtView().getDrawable()).getBitmap();
    }

    /**
     * setup takes the activity through create, start and resume. The method then waits until the
     * pricing TextView is non-empty, which is the sign used here that the tune's details have
     * loaded, so callers can read the text at once.
     */
    static <T extends BaseSingleContentActivity> T open(Class<T> screen, Intent intent) {
        T detail = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> text(detail, R.id.detail_pricing).length() > 0);
        return detail;
    }

    @Test
    public void g1MusicProfileAndNameTuneScreensOpenWithPricing() {
        signIn("21987654380");
        MusicSingleActivity music = open(MusicSingleActivity.class, new Intent().putExtra("TrackId", "101"));
        assertEquals("Manhã Clara", text(music, R.id.detail_title));
        assertEquals("Banda Aurora", text(music, R.id.detail_artist));
        assertEquals("R$ 3 a week", text(music, R.id.detail_pricing));
        // The store's album art, twice as wide as high, replaces the square placeholder.
        await(() -> albumArt(music).getWidth() == 2 * albumArt(music).getHeight());

        // The profile tune screen takes the same TrackId extra as the music screen.
        ProfileTuneSingleActivity profile = open(ProfileTuneSingleActivity.class, new Intent().putExtra("TrackId", "204"));
        assertEquals("I am driving", text(profile, R.id.detail_title));

        // Name tunes have no track id, so the screen gets a whole RingbackDTO under trackDetails,
        // built here from JSON. Gson's fromJson(String) reads leniently, which is why the
        // single-quoted keys parse.
        RingbackDTO name = new com.google.gson.Gson().fromJson("{'ID':'301','trackName':'Maria','language':'pt'}", RingbackDTO.class);
        NameTuneSingleActivity nameTune = open(NameTuneSingleActivity.class, new Intent().putExtra("trackDetails", name));
        assertEquals("Maria", text(nameTune, R.id.detail_title));
        // The artist line comes from the DTO's language code, because the DTO has no artist field;
        // the code pt yields the Portuguese label.
        assertEquals("Nome em português", text(nameTune, R.id.detail_artist));
    }

    @Test
    public void g2PreviewPlaysAndStops() {
        signIn("21987654381");
        MusicSingleActivity detail = open(MusicSingleActivity.class, new Intent().putExtra("TrackId", "102"));
        // Gives the shadow media player a 30000 ms duration and no preparation delay for the
        // preview's data source. Without this entry ShadowMediaPlayer has no media info for that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/store/v3/media/4:102/preview/?store_id=175"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Button play = (Button) detail.findViewById(R.id.detail_play);
        play.performClick();
        // Play does not drive a player itself; it starts MusicPlayBackIntent. Robolectric only
        // records that start, so the next line runs the service by hand with the same intent.
        Intent started = shadowOf(detail).getNextStartedService();
        assertEquals(MusicPlayBackIntent.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1. Only after this does the button label
        // turn to Stop.
        Robolectric.buildService(MusicPlayBackIntent.class, started).create().startCommand(0, 1);
        await(() -> "Stop".equals(play.getText().toString()));
        assertTrue(MusicPlayBackIntent.isPlaying);

        // The second click takes effect at once, so both the label and the static flag are checked
        // without waiting.
        play.performClick();
        assertEquals("Play", play.getText().toString());
        assertFalse(MusicPlayBackIntent.isPlaying);
    }

    @Test
    public void g7ShareAndBookmarkTheTune() {
        signIn("21987654382");
        MusicSingleActivity detail = open(MusicSingleActivity.class, new Intent().putExtra("TrackId", "103"));
        // Share starts a chooser, and the chooser's EXTRA_INTENT holds the actual send intent with
        // the share text.
        detail.findViewById(R.id.detail_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to Summer Rain by The Lanterns"));

        Button bookmark = (Button) detail.findViewById(R.id.detail_bookmark);
        // The button's selected state follows the repository: unselected before, selected after
        // the first click, and both cleared by the second click below.
        assertFalse(bookmark.isSelected());
        bookmark.performClick();
        assertTrue(bookmark.isSelected() && BookmarkRepository.getInstance().isBookmarked("103"));
        // The drawer's Bookmarks screen lists the tune, and its row opens it.
        BookmarkListActivity bookmarks = Robolectric.buildActivity(BookmarkListActivity.class).setup().get();
        // rows waits until the Bookmarks list holds exactly one row, which is the tune just
        // bookmarked.
        android.widget.ListView list = HomeTabsTest.rows(bookmarks.findViewById(R.id.plain_content), 1);
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Summer Rain\nThe Lanterns"));
        // Row 0 starts the detail screen with the tune's id under TrackId, the same extra that
        // open is given.
        list.performItemClick(null, 0, 0);
        assertEquals("103", shadowOf(bookmarks).getNextStartedActivity().getStringExtra("TrackId"));
        bookmark.performClick();
        assertFalse(bookmark.isSelected() || BookmarkRepository.getInstance().isBookmarked("103"));
    }

    @Test
    public void g1UnknownTuneShowsTheErrorAndCloses() {
        signIn("21987654383");
        // Built directly rather than through open, because this case is checked by its toast and
        // by finishing, not by its pricing line.
        MusicSingleActivity detail = Robolectric.buildActivity(MusicSingleActivity.class, new Intent().putExtra("TrackId", "999")).setup().get();
        await(() -> "Something went wrong. Please try again.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Advances the main looper's clock by two seconds, so that work the screen posts with a
        // delay after the toast runs before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(detail.isFinishing());
    }
}
