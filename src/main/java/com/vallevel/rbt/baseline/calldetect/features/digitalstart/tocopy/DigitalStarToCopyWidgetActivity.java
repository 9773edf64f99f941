/*
 * Shows the copy prompt from intent extras: the offer text, and the tune's track and artist names.
 * The copy button passes the whole RingbackDTO to MusicSingleActivity under "trackDetails" and
 * closes the widget. The close button only closes it.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The copy widget, shown after a call: the tune the other party plays, offered for copying. Copy
 * opens the tune's detail screen, where it can be set.
 */
public class DigitalStarToCopyWidgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_copy_widget);
        // The ringback extra must be present, because the track and artist lines read it at once
        // with no null check.
        final RingbackDTO ringback = (RingbackDTO) getIntent().getSerializableExtra(ToCopyIntentKeys.EXTRA_RINGBACK);
        ((TextView) findViewById(R.id.widget_to_copy)).setText(getIntent().getStringExtra(ToCopyIntentKeys.EXTRA_TO_COPY));
        ((TextView) findViewById(R.id.widget_track)).setText(ringback.getTrackName());
        ((TextView) findViewById(R.id.widget_artist)).setText(ringback.getPrimaryArtistName());
        findViewById(R.id.widget_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DigitalStarToCopyWidgetActivity.this, MusicSingleActivity.class).putExtra("trackDetails", ringback));
                // Finishing after starting the detail screen keeps the widget from being left
                // behind it on the back stack.
                finish();
            }
        });
        findViewById(R.id.widget_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
