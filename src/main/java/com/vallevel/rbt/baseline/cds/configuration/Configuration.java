/*
 * Reads the application.properties asset once, while the class initializes, into a static
 * Properties that every getter and constant reads. Static getters return the raw values, or null
 * when a key is absent, and the constants are fixed at load time. getInstance hands out one lazily
 * made object. That object carries the PUSH_BOOLEAN flag and the instance helpers: the drawer menu
 * list built from feature flags, and screen and event reports that only write to the log.
 * AppUtils.appContext must be set before any member here is first touched.
 */
package com.vallevel.rbt.baseline.cds.configuration;

import android.content.Context;

import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Store settings from the application.properties asset: the store server address and names, the
 * API version, the storefront id, the preview URL and the AppsFlyer id. The asset is read on first
 * use through AppUtils.appContext.
 */
public class Configuration {

    private static final AppLogger log = AppLogger.getLogger(Configuration.class);
    /**
     * Must stay above the constants below, because static initializers run in declaration order;
     * placed after them, properties would still be null when they read it and initialization would
     * fail.
     */
    private static final Properties properties = load();
    private static Configuration instance;

    public static final String SERVER_NAME_STORE = properties.getProperty("server.name.store");
    public static final String SERVER_NAME_NOTIFY = properties.getProperty("server.name.notify");
    /**
     * Falls back to 20 when the key is absent; a value that isn't a whole number throws
     * NumberFormatException during class initialization.
     */
    public static final int max_profile_chart_items = Integer.parseInt(properties.getProperty("max.profile.chart.items", "20"));
    public static final int playRuleId = 0;
    public static final int scheduleID = 0;
    public static final String scheduleType = "DEFAULT";

    /**
     * Set while a push message is being handled.
     */
    public boolean PUSH_BOOLEAN;

    private static Properties load() {
        Properties loaded = new Properties();
        try (InputStream in = AppUtils.appContext.getAssets().open("application.properties")) {
            loaded.load(in);
        } catch (IOException e) {
            // This exception surfaces as ExceptionInInitializerError on first use, and the class
            // stays unusable for the rest of the process.
            throw new IllegalStateException("application.properties is missing from the assets", e);
        }
        return loaded;
    }

    /**
     * Synchronized so that two threads calling at once cannot each make their own instance.
     */
    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    /**
     * The store server's base address, e.g. http://127.0.0.1:8089.
     */
    public static String getEndPointStore() {
        return properties.getProperty("endpoint.store");
    }

    public static String getVersion() {
        return properties.getProperty("version");
    }

    public static int getStorefrontID() {
        // Integer.parseInt throws NumberFormatException when the key is missing or not a number,
        // e.g. a value of 12a.
        return Integer.parseInt(properties.getProperty("storefront.id"));
    }

    /**
     * A MessageFormat template: {0} the version, {1} the resource id, {2} the storefront id.
     */
    public static String getPreviewUrl() {
        return properties.getProperty("preview.url");
    }

    public static String getAppsflyerAnalyticsId() {
        return properties.getProperty("appsflyer.id");
    }

    /**
     * The shared key (Base64) with which authentication bodies are encrypted.
     */
    public static String getEncryptionKey() {
        return properties.getProperty("auth.encryption.key");
    }

    public static String getCurrency() {
        return properties.getProperty("currency");
    }

    /**
     * The registration number length used before the app config has loaded.
     */
    public String getMSISDN_LENGTH() {
        // Returned as raw text, not parsed; null when the key is absent.
        return properties.getProperty("msisdn.length");
    }

    /**
     * The drawer menu's labels, in order, for the features that are on; extra labels (may be
     * null) come last.
     */
    public List<String> getMenuOptions(Context context, List<String> extraOptions) {
        // Home and My RBT always lead; notification settings, help, share and about always appear,
        // and the rest depend on flags. With every flag off and the terms footer not hidden, the
        // list is home, My RBT, notification settings, help, share, about and terms: seven
        // entries.
        List<String> options = new ArrayList<>();
        options.add(context.getString(R.string.home));
        options.add(context.getString(R.string.myrbt));
        if (FeatureFlags.isAzanEnabled()) {
            options.add(context.getString(R.string.azan));
        }
        if (FeatureFlags.isAddToCartEnabled()) {
            options.add(context.getString(R.string.tab_view_catalogue));
        }
        if (FeatureFlags.isShuffleAvailable()) {
            options.add(context.getString(R.string.shuffle));
        }
        if (FeatureFlags.isGlobalOffersEnabled()) {
            options.add(context.getString(R.string.global_offers_side_menu));
        }
        if (FeatureFlags.isAccountLinkEnabled()) {
            options.add(context.getString(R.string.your_account_slide_menu));
        }
        options.add(context.getString(R.string.notification_settings));
        if (FeatureFlags.isBookmarkEnabled()) {
            options.add(context.getString(R.string.bookmark_side_menu));
        }
        if (FeatureFlags.isMeetingSyncEnabled()) {
            // A fixed English label rather than a string resource, so it is not translated.
            options.add("Sync Calendar");
        }
        if (FeatureFlags.isPreRbtDisableEnabled()) {
            options.add(context.getString(R.string.disable_prerbt));
        }
        if (FeatureFlags.isContestFooterAvailable()) {
            options.add(context.getString(R.string.contest_winner_list_side_menu));
        }
        options.add(context.getString(R.string.help_feedback));
        options.add(context.getString(R.string.share_the_app));
        options.add(context.getString(R.string.about_us));
        if (FeatureFlags.isAccountChangeDialogEnabled()) {
            options.add(context.getString(R.string.change_number_side_menu));
        }
        // Inverted test: the terms entry shows unless the footer flag says it is hidden.
        if (!FeatureFlags.isTncFooterHidden()) {
            options.add(context.getString(R.string.tnc_menu));
        }
        if (extraOptions != null) {
            options.addAll(extraOptions);
        }
        return options;
    }

    public void doSendGAForScreen(String screenName) {
        // Only logs the name; nothing is sent anywhere else from here.
        log.info("screen: " + screenName);
    }

    public void doSendGAForEvent(String screenName, String category, String action, String label) {
        log.info("event: " + screenName + " / " + category + " / " + action + " / " + label);
    }
}
