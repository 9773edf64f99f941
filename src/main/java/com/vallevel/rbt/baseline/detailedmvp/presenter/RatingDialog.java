/*
 * Shows a two-button rating prompt built from dialog_rating. Both buttons go through answered(),
 * which stores the rating_shown flag in shared preferences and dismisses the dialog. The rate
 * button then opens the app's store page, trying the market: link first and the web page second.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Asks the user to rate the app. Rating opens the app's store page; either answer records that
 * the prompt was shown, so it does not come back.
 */
public class RatingDialog extends Dialog {

    /**
     * This key is only ever set to true here. Closing the dialog without pressing a button does
     * not write it.
     */
    public static final String RATING_SHOWN_PREF_KEY = "rating_shown";
    private final Activity activity;

    public RatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        findViewById(R.id.rating_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the store is opened, so it is kept even if starting
                // the store fails.
                answered();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means no installed app handles the market: link,
                    // so the same package id is opened as a web page instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        });
        findViewById(R.id.rating_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered();
            }
        });
    }

    /**
     * Both buttons share this one step, so the two answers store exactly the same flag.
     */
    private void answered() {
        SharedPrefProvider.getInstance(activity).writeSharedBooleanValue(RATING_SHOWN_PREF_KEY, true);
        dismiss();
    }
}
