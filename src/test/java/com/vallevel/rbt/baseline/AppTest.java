/*
 * Base class for the Robolectric tests. It starts one store server replacement for the whole JVM
 * and gives subclasses helpers to sign a number in, make it a subscriber, add family pack
 * children, and read or write user settings. Its await method drives the main looper until
 * asynchronous work finishes. After each test, forgetProcess drops the app's token and cached
 * singletons, so the next test starts as in a fresh process.
 */
package com.vallevel.rbt.baseline;

import android.os.Looper;

import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import storeserver.StoreServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test in the app as Robolectric starts it, with the store server replacement up. Each
 * test gets fresh singletons, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Created when the class is first loaded and shared by every test of every subclass.
     * forgetProcess does not touch it, so server state such as statuses and children carries over
     * between tests.
     */
    protected static final StoreServer SERVER = startServer();

    private static StoreServer startServer() {
        try {
            final StoreServer server = new StoreServer().start();
            // The shutdown hook stops the server when the JVM exits. A failed start becomes an
            // IllegalStateException, so loading the class fails and, with it, every test that uses
            // it.
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected BaselineApp app() {
        return BaselineApp.getInstance();
    }

    /** Runs the main looper until the condition holds, while the network calls finish. */
    protected static void await(BooleanSupplier done) {
        // Polls for up to 10 seconds. Each round runs the queued main-looper tasks, checks the
        // condition, then sleeps 20 ms so background network threads can post their results;
        // await(() -> true) therefore just runs the looper once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again instead of dropping it; the loop still continues
                // until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Presses a button of an AppCompat alert dialog and lets the screen react. */
    protected static void click(android.app.Dialog dialog, int button) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        await(() -> true);
    }

    /** Signs the number in as registration does: token from the store, number and token stored. */
    protected String signIn(String msisdn) {
        // Gets a token synchronously from the store, then stores the number and the IS_TIM flag as
        // registration would, and returns the token string.
        AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn(msisdn)
                .storeId(String.valueOf(Configuration.getStorefrontID())).build(app()).executeSync();
        setting("MSISDN", msisdn);
        setting("IS_TIM", "TRUE");
        return token.getToken();
    }

    /** Signs in with an active plan, as a subscriber whose status the home screen stored. */
    protected String subscriber(String msisdn) {
        String token = signIn(msisdn);
        // Activates the number on the server with plan 9001 and records ACTIVE locally, so the
        // server and local status agree.
        SERVER.activate(msisdn, 9001);
        setting("RBT_STATUS", "ACTIVE");
        return token;
    }

    /** Adds the number to the signed-in user's family pack on the store. */
    protected void addChild(String msisdn) {
        java.util.concurrent.atomic.AtomicBoolean added = new java.util.concurrent.atomic.AtomicBoolean();
        new com.vallevel.rbt.baseline.familypack.api.AddChildRequest.AddChildRequestBuilder().setChildMsisdn(msisdn).setBaselineAPICallBack(new com.vallevel.rbt.baseline.io.BaseLineAPICallBack<com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO>() {
            @Override
            public void success(com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO response) {
                added.set(true);
            }

            @Override
            public void failed(com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse errorResponse) {
            }
        }).build(app()).execute();
        // Only success ends the wait; a failed request leaves the flag false, and await fails the
        // test when its time runs out.
        await(added::get);
    }

    protected void setting(String key, String value) {
        UserSettingsDataSource.getInstance(app()).updateSettings(new UserSettings(key, value));
    }

    protected String setting(String key) {
        return UserSettingsDataSource.getInstance(app()).getUserSettings(key).getValue();
    }

    @After
    public void forgetProcess() throws Exception {
        BaselineApp.setAuthenticationToken(null);
        // For each listed class, every static field whose declared type is exactly that class is
        // set to null, dropping the instance the test used; static fields of any other type keep
        // their values.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, UserSettingsDataSource.class, AppSettingsDataSource.class,
                AutoProfileTuneDataSource.class, SharedPrefProvider.class, MusicPlayBackIntent.class, AnalyticsManager.class,
                Configuration.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
