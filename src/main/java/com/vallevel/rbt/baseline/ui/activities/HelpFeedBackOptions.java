/*
 * Shows the help and feedback screen on the shared plain layout and reveals its action button,
 * which opens the feedback form. The form is told which screen it came from.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Help and feedback, opened from the drawer: its button opens the feedback form, which then knows
 * it was opened from here.
 */
public class HelpFeedBackOptions extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the content view here, so the button can only be looked up after this
        // call.
        super.onCreate(savedInstanceState);
        View sendFeedback = findViewById(R.id.plain_action);
        // Of the plain screens shown, only this one makes the shared action button visible.
        sendFeedback.setVisibility(View.VISIBLE);
        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpFeedBackOptions.this, SendFeedBackActivity.class);
                // The form reads this extra to learn that it was opened from this screen.
                intent.putExtra(String.valueOf(Constants.SendFb.SCREEN), Constants.SendFb.HELP_OPTIONS);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.help_feedback);
    }
}
