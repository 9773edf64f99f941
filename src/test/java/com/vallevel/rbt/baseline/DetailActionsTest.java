/*
 * Robolectric tests that work the tune detail screens by clicking their buttons, confirming the
 * dialogs that follow, and waiting until both the fake store SERVER and the local tone store show
 * the change. confirm and message read the latest dialog or toast, tone reads the local store, and
 * setForAllCallers is the shared first step of several tests. A test starts either as a subscriber
 * or only signed in; the consent test and the name-tune test use the second case.
 */
package com.vallevel.rbt.baseline;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.purchase.consent.ConsentResult;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G3 to G6 and G8: setting, removing, buying and the name tunes, through the detail screen.
 */
public class DetailActionsTest extends AppTest {

    /**
     * The success message's ending; some checks use endsWith because text may come before it.
     */
    private static final String SUCCESS = "Your callers will hear it soon.";

    /** Presses the right button of the dialog the screen shows now, when it shows one. */
    private static void confirm() {
        // Only a showing android.app.AlertDialog is clicked. With no dialog, a closed one or
        // another kind, the click is skipped, so a step that shows no dialog still carries on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(() -> true);
    }

    /** The text of the dialog on screen, else of the latest message. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is no longer showing does not count, so once it closes the latest toast's
        // text is returned.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private UserRBTToneDTO tone(String id) {
        // Null when the local store holds no tone for the id; the waits below rely on that to
        // detect a deleted song.
        return app().getToneStore().getRBTToneForSong(id);
    }

    private static MusicSingleActivity music(String id) {
        return DetailTest.open(MusicSingleActivity.class, new Intent().putExtra("TrackId", id));
    }

    /** Sets the tune for all callers through the screen, as g3 checks. */
    private MusicSingleActivity setForAllCallers(String id) {
        // Clicking set-all asks for confirmation first. The wait ends only when the local tone is
        // stored and marked for all callers.
        MusicSingleActivity detail = music(id);
        detail.findViewById(R.id.detail_set_all).performClick();
        confirm();
        await(() -> tone(id) != null && tone(id).isSetForAllCallers());
        return detail;
    }

    @Test
    public void g3SetForAllCallersBuysAndSets() {
        subscriber("21987654390");
        setForAllCallers("101");
        // The store keeps the all-callers rule as the single entry "*".
        assertEquals(Collections.singletonList("*"), SERVER.callers("21987654390", "101"));
        assertTrue(message().endsWith(SUCCESS));
    }

    @Test
    public void g3NewUserSetsThroughTheConsentOncePaid() {
        signIn("21987654391");
        MusicSingleActivity detail = music("102");
        detail.findViewById(R.id.detail_set_all).performClick();
        // Without a subscription, the user is asked to subscribe. Confirming opens the consent
        // screen, whose return_url the fake result hands back.
        assertEquals("Subscribe to set this tune?", message());
        confirm();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent consent = shadowOf(detail).getNextStartedActivity();
        Intent result = new Intent().putExtra("rurl_interface", new ConsentResult(Constants.Result.SUCCESS, consent.getStringExtra("return_url"), null, null));
        shadowOf(detail).receiveResult(consent, Activity.RESULT_OK, result);
        // The first successful consent result arrives before the store has been paid, so the app
        // reports failure and stores no tone.
        await(() -> "The confirmation failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(tone("102"));

        // Once the pending consents are paid, the same result must activate the user, set the tune
        // for all callers and show success.
        SERVER.payPendingConsents();
        shadowOf(detail).receiveResult(consent, Activity.RESULT_OK, result);
        await(() -> tone("102") != null && message().endsWith(SUCCESS));
        assertEquals("ACTIVE", SERVER.status("21987654391"));
        assertEquals(Collections.singletonList("*"), SERVER.callers("21987654391", "102"));
    }

    @Test
    public void g4SpecialCallersFromThePickerInOneBatch() {
        subscriber("21987654392");
        MusicSingleActivity detail = music("103");
        detail.findViewById(R.id.detail_set_special).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        HashMap<String, String> callers = new HashMap<>();
        callers.put("21911110000", "Ana");
        callers.put("21922220000", "Bruno");
        // Both callers come back from the picker in one result under the "Contact list" key, and
        // one confirm must set them both.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Contact list", callers));
        confirm();
        await(() -> SERVER.callers("21987654392", "103").size() == 2 && SUCCESS.equals(message()));
        assertTrue(SERVER.callers("21987654392", "103").containsAll(Arrays.asList("21911110000", "21922220000")));
        assertEquals(2, tone("103").getCallers().size());
        // The screen lists one row for each caller.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detail_callers)).getChildCount());
    }

    @Test
    public void g5RemoveTheRuleThenDeleteTheSong() {
        subscriber("21987654393");
        MusicSingleActivity detail = setForAllCallers("101");
        // A second set-all click on a tune already set for everyone removes the rule: the store
        // lists no callers, and the local tone stays but turns inactive.
        detail.findViewById(R.id.detail_set_all).performClick();
        confirm();
        await(() -> SERVER.callers("21987654393", "101").isEmpty() && !tone("101").isActive());

        // Deleting then removes the tone from the local store and from the user's owned songs on
        // the store.
        detail.findViewById(R.id.detail_delete).performClick();
        confirm();
        await(() -> tone("101") == null && SERVER.ownedSongs("21987654393").isEmpty());
    }

    @Test
    public void g5RemoveOneCaller() {
        subscriber("21987654394");
        setForAllCallers("102");
        MusicSingleActivity set = music("103");
        set.findViewById(R.id.detail_set_special).performClick();
        HashMap<String, String> callers = new HashMap<>();
        callers.put("21911110000", "Ana");
        callers.put("21922220000", "Bruno");
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("Contact list", callers));
        confirm();
        await(() -> SERVER.callers("21987654394", "103").size() == 2 && tone("103") != null);

        // A new detail screen for the tune must list both callers.
        MusicSingleActivity detail = music("103");
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.detail_callers);
        assertEquals(2, rows.getChildCount());
        // Tapping the first row and confirming removes only that caller, both on the store and in
        // the local tone.
        rows.getChildAt(0).performClick();
        confirm();
        await(() -> SERVER.callers("21987654394", "103").size() == 1 && tone("103").getCallers().size() == 1);
    }

    @Test
    public void g6DownloadTheSong() {
        subscriber("21987654395");
        MusicSingleActivity detail = music("101");
        // The download button is visible to a subscriber; buying through it must own and store the
        // song without making it active.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.detail_download).getVisibility());
        detail.findViewById(R.id.detail_download).performClick();
        assertEquals("Buy this tune?", message());
        confirm();
        await(() -> SERVER.ownedSongs("21987654395").contains("101") && tone("101") != null);
        assertFalse(tone("101").isActive());
    }

    @Test
    public void g8NameTunesForTheNameReloadAndSet() {
        signIn("21987654396");
        // Gson's reader accepts the single-quoted JSON; the screen opens on name tune 301.
        RingbackDTO name = new Gson().fromJson("{'ID':'301','trackName':'Maria','language':'pt'}", RingbackDTO.class);
        ActivityController<NameTuneSingleActivity> controller = Robolectric.buildActivity(NameTuneSingleActivity.class,
                new Intent().putExtra("trackDetails", name)).setup();
        NameTuneSingleActivity detail = controller.get();
        LinearLayout tunes = (LinearLayout) detail.findViewById(R.id.detail_tune_list);
        // The screen loads two tunes for the name and the price shown to a user without a plan.
        await(() -> tunes.getChildCount() == 2 && DetailTest.text(detail, R.id.detail_pricing).length() > 0);
        assertEquals("R$ 3 a week", DetailTest.text(detail, R.id.detail_pricing));
        // Tapping the second row switches the screen to that tune, so the later set-all applies to
        // id 302, not to the 301 it opened with.
        tunes.getChildAt(1).performClick();
        await(() -> DetailTest.text(detail, R.id.detail_title).equals("Maria Clara"));

        SERVER.activate("21987654396", 9001);
        setting("RBT_STATUS", "ACTIVE");
        // Once the store and the local status are both active, taking the activity through restart
        // makes it reload the price, which now reads as included.
        controller.pause().stop().restart().start().resume();
        await(() -> DetailTest.text(detail, R.id.detail_pricing).equals("Included in your plan"));

        // No consent is needed now, and one confirm sets tune 302 for all callers.
        detail.findViewById(R.id.detail_set_all).performClick();
        confirm();
        await(() -> SERVER.callers("21987654396", "302").equals(Collections.singletonList("*")) && tone("302") != null);
    }
}
