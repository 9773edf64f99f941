/*
 * Walks the app from launch to a tune's detail screen in one Robolectric run and saves a PNG of
 * each screen it reaches. Each screen after the splash is built by open from the intent the
 * previous screen started, so the order is splash, registration, home, then detail. The waits hold
 * each step until the previous screen has queued a start or filled its views. shot draws the
 * window's decor view into a bitmap, with native graphics set on the class.
 */
package com.vallevel.rbt.baseline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): runs the launcher with the store server replacement up,
 * registers a number and writes a screenshot of each screen reached to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Numbers the screenshots in the order they are taken, so the files come out as
     * 1-registration, 2-home and 3-tune-detail.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity registration = open(shadowOf(splash).getNextStartedActivity());
        shot(registration, "registration");
        ((EditText) registration.findViewById(R.id.registration_msisdn)).setText("21987654399");
        registration.findViewById(R.id.registration_submit).performClick();
        // Waits until the click has queued a next screen; peek leaves the intent in place so
        // getNextStartedActivity below can take it.
        await(() -> shadowOf(registration).peekNextStartedActivity() != null);
        Activity home = open(shadowOf(registration).getNextStartedActivity());
        ListView chart = HomeTabsTest.rows(home.findViewById(R.id.viewpager), 3);
        shot(home, "home");
        // Drops any intents home queued while starting, so the next one taken is the screen opened
        // by the row click.
        shadowOf(home).clearNextStartedActivities();
        chart.performItemClick(null, 0, 0);
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        await(() -> ((TextView) detail.findViewById(R.id.detail_pricing)).getText().length() > 0
                && detail.findViewById(R.id.detail_album_progress).getVisibility() == View.GONE);
        shot(detail, "tune-detail");
    }

    private Activity open(Intent intent) throws IOException {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            await(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    protected void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and a zero width or height makes createBitmap
        // throw, so the activity must be laid out before the shot.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++shots + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
