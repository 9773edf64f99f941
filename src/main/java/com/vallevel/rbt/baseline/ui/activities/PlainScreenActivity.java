package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A screen this app opens but whose own content is not part of it: a toolbar and the screen's
 * title, with the detail it was opened for (a heading, an id) below, and the screen's content
 * where it has some.
 */
public abstract class PlainScreenActivity extends ActivityVisibility {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.plain_toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.plain_title)).setText(getScreenTitle());
        String detail = getScreenDetail();
        if (detail != null) {
            ((TextView) findViewById(R.id.plain_detail)).setText(detail);
        }
        Fragment content = createContent();
        if (content != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.plain_content, content).commit();
        }
    }

    /**
     * The screen's content under its title; null shows none.
     */
    protected Fragment createContent() {
        return null;
    }

    protected abstract String getScreenTitle();

    /**
     * What the screen was opened for, from its extras; null shows nothing.
     */
    protected String getScreenDetail() {
        return null;
    }
}
