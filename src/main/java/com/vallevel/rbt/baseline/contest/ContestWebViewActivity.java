package com.vallevel.rbt.baseline.contest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The contest page (its winners, or the page the contest footer links to). getInstance() gives
 * the launcher that opens it.
 */
public class ContestWebViewActivity extends PlainScreenActivity {

    private static final String EXTRA_URL = "url";
    private static final Launcher launcher = new Launcher();

    public static Launcher getInstance() {
        return launcher;
    }

    /**
     * Opens the contest page, with or without the page the footer links to.
     */
    public static class Launcher {

        public void open(Activity activity) {
            activity.startActivity(new Intent(activity, ContestWebViewActivity.class));
        }

        public void openWithUrl(Context context, Activity activity, String url) {
            activity.startActivity(new Intent(context, ContestWebViewActivity.class).putExtra(EXTRA_URL, url));
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.contest_winner_list_side_menu);
    }

    @Override
    protected String getScreenDetail() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
