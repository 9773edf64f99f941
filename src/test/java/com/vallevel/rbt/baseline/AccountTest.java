/*
 * Robolectric tests of the account screen, run against the store server replacement. Each test
 * prepares the number's state through the AppTest helpers, builds AccountActivity through its
 * lifecycle and waits with await for the screen's network calls. It then checks view text and
 * visibility, the activities the screen starts, and the status held locally and on the server.
 * Plan rows are found by binding each adapter position into a throwaway holder and matching its
 * title.
 */
package com.vallevel.rbt.baseline;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.purchase.consent.ConsentResult;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1 to E4: the account screen's plan card, plan list, subscription and family pack.
 */
public class AccountTest extends AppTest {

    /** Caches the number's subscription as the home screen's refresh does. */
    private void cacheSubscription(String msisdn) {
        // The request runs asynchronously, so the flag tells await when the callback has stored
        // the result; a failure leaves the flag false and the test times out.
        AtomicBoolean done = new AtomicBoolean();
        GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID())
                .baselineAPICallback(new BaseLineAPICallBack<List<Subscription>>() {
                    @Override
                    public void success(List<Subscription> subscriptions) {
                        // Stores only the first subscription returned, as the app's cached
                        // subscription that e1 expects the active plan card to show.
                        app().setSubscription(subscriptions.get(0));
                        done.set(true);
                    }

                    @Override
                    public void failed(ErrorResponse errorResponse) {
                    }
                }).build(app()).execute();
        await(done::get);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The plan rows as the list shows them. */
    private static View planRow(AccountActivity account, String title) {
        RecyclerView plans = (RecyclerView) account.findViewById(R.id.subscription_plan_recycler_view);
        RecyclerView.Adapter adapter = plans.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder with a FrameLayout as parent, so rows
            // need not be laid out on screen; view type 0 is used for every row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(account), 0);
            adapter.bindViewHolder(row, i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.plan_title)).getText().toString())) {
                return row.itemView;
            }
        }
        // Reaching here means no row carried the title, which fails the test.
        throw new AssertionError("no plan " + title);
    }

    /** Picks the plan on the account screen; the screen it opens. */
    private static Intent choosePlan(AccountActivity account, String title) {
        planRow(account, title).performClick();
        // A click may start the next screen only after a network round trip, so the test waits
        // until an intent is queued; getNextStartedActivity then takes it off the queue.
        await(() -> shadowOf(account).peekNextStartedActivity() != null);
        return shadowOf(account).getNextStartedActivity();
    }

    private AccountActivity openAccount() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Waits for at least one plan row, so choosePlan has rows to click.
        await(() -> ((RecyclerView) account.findViewById(R.id.subscription_plan_recycler_view)).getAdapter().getItemCount() > 0);
        return account;
    }

    @Test
    public void e1ActivePlanCardFromTheCachedSubscription() {
        subscriber("21987654360");
        cacheSubscription("21987654360");
        // Stores 3 in the freeSongDownloadLeft preference, which the card must show as "3 free
        // songs left".
        SharedPrefProvider.getInstance(app()).writeSharedIntValue("freeSongDownloadLeft", 3);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Weekly tunes", text(account, R.id.textViewActiveTitle));
        assertEquals("BRL 3", text(account, R.id.active_textViewSubscriptionValue));
        assertEquals("About your plan: R$ 3 a week, renewed automatically.", text(account, R.id.textView_Disclaimer));
        assertEquals("3 free songs left", text(account, R.id.txt_account_free_tunes));
    }

    @Test
    public void e2PlanListFromTheStore() {
        subscriber("21987654361");
        cacheSubscription("21987654361");
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        RecyclerView plans = (RecyclerView) controller.get().findViewById(R.id.subscription_plan_recycler_view);
        // The store lists three plans for this number.
        await(() -> plans.getAdapter().getItemCount() == 3);
        // Back to the front, the screen fetches the list again and shows it once.
        controller.pause().stop().restart().start().resume();
        // After the screen is restarted, one idle pass applies the refetch; the count must still
        // be 3, so the list was replaced and not appended to.
        await(() -> true);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals(View.GONE, controller.get().findViewById(R.id.layout_no_plans).getVisibility());
        // planRow throws if "Monthly tunes" is missing, so this line asserts that the plan is
        // listed.
        planRow(controller.get(), "Monthly tunes");
    }

    @Test
    public void e2NoPlansViewWhenTheListFails() {
        signIn("21987654366");
        // With the token expired on the server, the plan request fails: the screen shows a sign-in
        // toast and the no-plans layout, whose first child carries the message.
        SERVER.expireToken("21987654366");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        await(() -> account.findViewById(R.id.layout_no_plans).getVisibility() == View.VISIBLE);
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertEquals("No plans are available right now.",
                ((TextView) ((android.view.ViewGroup) account.findViewById(R.id.layout_no_plans)).getChildAt(0)).getText().toString());
    }

    @Test
    public void e3PlanWithoutConsentIsActiveAtOnce() {
        signIn("21987654362");
        AccountActivity account = openAccount();
        Intent home = choosePlan(account, "Family pack");
        // A plan with no consent step goes straight to the home screen with
        // accountSubscribeSuccess set, and the status becomes ACTIVE both in the local settings
        // and on the server.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("accountSubscribeSuccess", false));
        assertEquals("ACTIVE", setting("RBT_STATUS"));
        assertEquals("ACTIVE", SERVER.status("21987654362"));
    }

    @Test
    public void e3PlanWithoutAConsentPageIsConfirmedOfflineOncePaid() {
        signIn("21987654367");
        AccountActivity account = openAccount();
        Intent offline = choosePlan(account, "Tunes by SMS");
        assertEquals(CustomOfflineCGActivity.class.getName(), offline.getComponent().getClassName());
        // The offline consent screen gets the plan price as an extra, in the same format as the
        // active card, here "BRL 2".
        assertEquals("BRL 2", offline.getStringExtra(CustomOfflineCGActivity.KEY_PRICE));

        // Consents are paid before the confirm button is pressed, so the confirmation succeeds.
        // The consent screen's result is then handed to the account screen through receiveResult,
        // after which home must open.
        SERVER.payPendingConsents();
        CustomOfflineCGActivity consent = Robolectric.buildActivity(CustomOfflineCGActivity.class, offline).setup().get();
        consent.findViewById(R.id.offline_consent_confirm).performClick();
        await(consent::isFinishing);
        shadowOf(account).receiveResult(offline, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        await(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ACTIVE", SERVER.status("21987654367"));
    }

    @Test
    public void e3ConsentedPlanIsActiveOncePaid() {
        signIn("21987654363");
        AccountActivity account = openAccount();
        Intent consent = choosePlan(account, "Weekly tunes");
        assertEquals(ConscentWebViewActivity.class.getName(), consent.getComponent().getClassName());
        // The result copies what the consent web view returns: a SUCCESS ConsentResult carrying
        // the return URL and request body that the account screen put in the intent.
        String returnUrl = consent.getStringExtra("return_url");
        Intent result = new Intent().putExtra("rurl_interface",
                new ConsentResult(Constants.Result.SUCCESS, returnUrl, null, consent.getSerializableExtra("request_body")));

        // Delivered before payment, the confirmation fails: a toast asks the user to try again,
        // and the server keeps the number ACTIVATIONPENDING.
        shadowOf(account).receiveResult(consent, Activity.RESULT_OK, result);
        await(() -> "The confirmation failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ACTIVATIONPENDING", SERVER.status("21987654363"));

        SERVER.payPendingConsents();
        // After payment the same result is delivered again; the wait needs both the server status
        // ACTIVE and a started activity, which must be home.
        shadowOf(account).receiveResult(consent, Activity.RESULT_OK, result);
        await(() -> "ACTIVE".equals(SERVER.status("21987654363")) && shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ACTIVE", setting("RBT_STATUS"));
    }

    @Test
    public void e4FamilyPackCardAddAndRemove() {
        signIn("21987654364");
        // The number is activated on plan 9003 and its subscription cached before two children are
        // added, so the screen opens with two friends listed.
        SERVER.activate("21987654364", 9003);
        cacheSubscription("21987654364");
        addChild("21933334444");
        addChild("21933335555");

        org.robolectric.android.controller.ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = screen.get();
        RecyclerView buddies = (RecyclerView) account.findViewById(R.id.rv_buddyList);
        await(() -> buddies.getAdapter() != null && buddies.getAdapter().getItemCount() == 2);
        // Back on the screen, the cached friends show while they are fetched again.
        screen.pause().resume();
        assertEquals(2, buddies.getAdapter().getItemCount());
        await(() -> true);
        // With two friends added, the screen must offer exactly one more.
        assertEquals("You can add 1 more friends", text(account, R.id.textView_buddiesCount));
        assertTrue(buddies.isShown() && account.findViewById(R.id.textView_buddiesCount).isShown() && account.findViewById(R.id.textView_addBuddy).isShown());

        account.findViewById(R.id.textView_addBuddy).performClick();
        Intent picker = shadowOf(account).getNextStartedActivity();
        assertEquals(IndexTableActivity.class.getName(), picker.getComponent().getClassName());
        // The contact picker must open with the accountActivity extra set to 1.
        assertEquals(1, picker.getIntExtra("accountActivity", 0));

        // Row 0 is bound into a fresh holder and its remove control clicked; the wait ends once
        // the server and the list both hold one friend.
        RecyclerView.ViewHolder row = buddies.getAdapter().createViewHolder(buddies, 0);
        buddies.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.child_remove).performClick();
        await(() -> SERVER.children("21987654364").size() == 1 && buddies.getAdapter().getItemCount() == 1);

        // Closing the friends list leaves the open plan details as they were.
        account.findViewById(R.id.iv_buddy_down_arrow).performClick();
        // Advances the main looper clock by one second so the friends list can collapse; the plan
        // details' expand view must still be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, account.findViewById(R.id.active_expand_view).getVisibility());
    }

    @Test
    public void e4GiftCardForAChild() {
        subscriber("21900000002");
        addChild("21987654365");
        signIn("21987654365");
        // The child's info names the parent, and the screen must show "Gifted by" followed by the
        // parent's number.
        app().setChildInfo(new Gson().fromJson("{'parentId':'21900000002'}", GetChildInfoResponseDTO.class));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Gifted by 21900000002", text(account, R.id.text_account_child_gift_info));
        assertTrue(account.findViewById(R.id.text_account_child_gift_info).isShown());
    }
}
