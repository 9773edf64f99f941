/*
 * Starts the process-wide state in a fixed order. onCreate sets the static instance and
 * AppUtils.appContext, loads the bundled config, tracks started activities and starts analytics
 * and call detection. Other code reaches the state through getInstance() and static helpers,
 * several of which read instance without a null check, so they work only after onCreate. Store
 * requests run one at a time on a single-thread executor that the TaskQueue also receives.
 * Subscription, family, network and navigation fields live only in memory, while login and
 * subscriber status come from stored user settings.
 */
package com.vallevel.rbt.baseline.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.calldetect.features.autodetect.AutoDetectFeatureSelector;
import com.vallevel.rbt.baseline.calldetect.features.autodetect.DetectionStarter;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkInfo;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.myrbt.cache.MyRbtDataCache;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * The Application. At start it sets AppUtils.appContext, loads the app config from the
 * app_config.json asset (the AppConfigDTO under "config", the module configs under "modules", the
 * chart references under "charts"), and starts analytics. It then holds the state that the screens
 * and requests share for the life of the process.
 */
public class BaselineApp extends Application {

    /**
     * The asset read at start; if it cannot be opened, start-up stops with IllegalStateException.
     */
    private static final String APP_CONFIG_ASSET = "app_config.json";

    private static BaselineApp instance;
    /**
     * Held statically and only in memory, until setAuthenticationToken replaces it.
     */
    private static AuthenticationToken authenticationToken;

    public static String appName;
    public static String appUrl;
    public static int pendingNotificationId;
    public static boolean toneListChanged;

    public boolean isCoachMarkAllowed = true;
    public boolean isCoachMarkPending;

    private AppConfigDTO appConfig;
    private HashMap<String, HashMap<String, String>> moduleConfigs;
    private List<ChartReferenceDTO> chartReferences;
    /**
     * A single thread, so requests submitted here never overlap and run in submission order.
     */
    private final Executor requestExecutor = Executors.newSingleThreadExecutor();
    /**
     * TaskQueue receives the same executor that getRequestExecutor returns, so both share that one
     * thread.
     */
    private final TaskQueue taskQueue = new TaskQueue(requestExecutor);
    private final MyRbtDataCache toneStore = new MyRbtDataCache();
    /**
     * The count of activities between onStart and onStop, kept by ForegroundTracker and read by
     * isAppInForeground.
     */
    private int startedActivities;

    private Subscription subscription;
    private GetChildInfoResponseDTO childInfo;
    private GetParentInfoResponseDTO parentInfo;
    private NetworkTypeDTO networkType;
    private ContactLinkInfo contactLinkInfo;
    private String deepLink;
    private boolean fromPush;
    private boolean inAppNotificationShown;
    private List<RingbackDTO> ringbackList;
    private ViewPager homePager;

    public static BaselineApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code run by the later steps can already call getInstance() and the
        // static helpers.
        instance = this;
        // CartManager and AlarmScheduler read this static context. It must be set before any of
        // them run.
        AppUtils.appContext = this;
        appName = getString(R.string.app_name);
        // The store page address, built from this app's package name.
        appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Loaded synchronously on the main thread. A missing or unreadable asset throws and ends
        // start-up.
        loadAppConfig();
        // Registered before any activity starts, so the started count begins at zero and stays in
        // step.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        AnalyticsManager.getInstance().initializeAnalytics(this);
        // Constructed only for its effect; the object is not kept.
        new AutoDetectFeatureSelector(new DetectionStarter(this));
    }

    /**
     * Reads the app config asset; the end-of-call widget's weekly limit goes where the call handler
     * reads it.
     */
    private void loadAppConfig() {
        Gson gson = new Gson();
        // try-with-resources closes the reader on both success and failure, and the asset is
        // decoded as UTF-8.
        try (Reader reader = new InputStreamReader(getAssets().open(APP_CONFIG_ASSET), "UTF-8")) {
            JsonObject root = gson.fromJson(reader, JsonObject.class);
            // Each part is parsed on its own, and a key absent from the file yields null for that
            // part.
            appConfig = gson.fromJson(root.get("config"), AppConfigDTO.class);
            moduleConfigs = gson.fromJson(root.get("modules"), new TypeToken<HashMap<String, HashMap<String, String>>>() {
            }.getType());
            chartReferences = gson.fromJson(root.get("charts"), new TypeToken<List<ChartReferenceDTO>>() {
            }.getType());
            // The limit is stored only when the config has a widget with an end-of-call part.
            // Otherwise any limit stored earlier is left as it is.
            if (appConfig.getWidget() != null && appConfig.getWidget().getEocn() != null) {
                SharedPrefProvider.getInstance(this).writeSharedIntValue(EcnPrefKeys.WEEKLY_NOTIF_LIMIT, appConfig.getWidget().getEocn().getWeeklyLimit());
            }
        } catch (IOException e) {
            // Rethrown unchecked, so an unreadable asset fails start-up instead of leaving the
            // config unset.
            throw new IllegalStateException(APP_CONFIG_ASSET + " could not be read", e);
        }
    }

    public AppConfigDTO getAppConfigDTO() {
        return appConfig;
    }

    /**
     * The module configs keyed by AppConfigConstants.Modules names; each maps a key to its value.
     */
    public HashMap<String, HashMap<String, String>> getAppConfigMap() {
        return moduleConfigs;
    }

    public List<ChartReferenceDTO> getChartReferences() {
        return chartReferences;
    }

    /**
     * The promotion offers of the app config, keyed by offer name.
     */
    public static LinkedTreeMap<String, OfferDetailDto> getOffers() {
        AppConfigDTO config = instance.appConfig;
        // Null when the config or its promotion part is missing. It reads instance directly, so
        // call it only after onCreate.
        return config == null || config.getPromotionMessage() == null ? null : config.getPromotionMessage().getOffers();
    }

    public ContentPriceDTO getPricingConfig() {
        return appConfig == null ? null : appConfig.getContentPriceDTO();
    }

    /**
     * Before the app config has loaded, the registration length comes from application.properties.
     */
    public Configuration getDefaultConfig() {
        return Configuration.getInstance();
    }

    public EventBus getEventBus() {
        // Always the library's default bus, so every poster and subscriber share one bus.
        return EventBus.getDefault();
    }

    /**
     * Runs store requests one after another, off the main thread.
     */
    public Executor getRequestExecutor() {
        return requestExecutor;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /**
     * The user's ringback tones as the app knows them.
     */
    public MyRbtDataCache getToneStore() {
        return toneStore;
    }

    public static AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public static void setAuthenticationToken(AuthenticationToken token) {
        authenticationToken = token;
    }

    /**
     * A user is logged in once registration has stored a number.
     */
    public static boolean isLoggedIn() {
        // Reads stored settings on each call, so the result survives restarts, unlike the
        // in-memory subscription.
        return UserSettingsDataSource.getInstance(instance).isUserRegistered();
    }

    /**
     * True while the stored ringback status is ACTIVE.
     */
    public static boolean isActiveSubscriber() {
        // The comparison ignores case, so a stored "active" counts. Any other value, such as
        // ACTIVATIONPENDING, gives false.
        return Constants.RbtStatus.ACTIVE.toString().equalsIgnoreCase(
                UserSettingsDataSource.getInstance(instance).getUserSettings("RBT_STATUS").getValue());
    }

    /**
     * Contacts are synced while contact sync is on and no contact is being suggested.
     */
    public boolean isContactSyncRequired() {
        return FeatureFlags.isContactSyncEnabled() && contactLinkInfo == null;
    }

    /**
     * A subscription whose consent is still pending (the raw status says so).
     */
    public boolean hasPendingSubscription() {
        // Reads RBT_STATUS_RAW, not the RBT_STATUS key that isActiveSubscriber uses.
        return Constants.RbtStatus.ACTIVATIONPENDING.toString().equalsIgnoreCase(
                UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS_RAW").getValue());
    }

    public boolean isFamilyParent() {
        return isSubscription(SubscriptionDTO.ClassOfService.FAMILY_PARENT_PACK, Constants.RbtStatus.ACTIVE);
    }

    public boolean isFamilyParentActivationPending() {
        return isSubscription(SubscriptionDTO.ClassOfService.FAMILY_PARENT_PACK, Constants.RbtStatus.ACTIVATIONPENDING);
    }

    public static boolean isChildPackActive() {
        return instance.isSubscription(SubscriptionDTO.ClassOfService.FAMILY_CHILD_PACK, Constants.RbtStatus.ACTIVE);
    }

    private boolean isSubscription(SubscriptionDTO.ClassOfService classOfService, Constants.RbtStatus status) {
        // False when no subscription is cached. Both class of service and status must match,
        // ignoring case. For example, a FAMILY_PARENT_PACK subscription with status
        // "activationpending" satisfies isFamilyParentActivationPending but not isFamilyParent.
        return subscription != null && classOfService.toString().equalsIgnoreCase(subscription.getClass_of_service())
                && status.toString().equalsIgnoreCase(subscription.getStatus());
    }

    /**
     * Stores the app config's default content language as the user's, when none is chosen yet.
     */
    public void refreshContentLanguage() {
        // The content language part is untyped, so each level is checked as a map. Any other shape
        // leaves the settings unchanged, while a map under "default" writes both settings on every
        // call.
        if (appConfig != null && appConfig.getContentLanguage() instanceof Map) {
            Object language = ((Map<?, ?>) appConfig.getContentLanguage()).get("default");
            if (language instanceof Map) {
                UserSettingsDataSource settings = UserSettingsDataSource.getInstance(this);
                // String.valueOf turns a missing "short" or "display" key into the text "null",
                // and that text is what gets stored.
                settings.updateSettings(new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", String.valueOf(((Map<?, ?>) language).get("short"))));
                settings.updateSettings(new UserSettings("APP_CONTENT_LANGUAGE_DISPLAY_NAME", String.valueOf(((Map<?, ?>) language).get("display"))));
            }
        }
    }

    /**
     * The artist shown for name tunes in the given language.
     */
    public String getNameTuneArtistName(String language) {
        // Null when the config, its name tune part, its artist map or that language's entry is
        // missing. The language key is matched exactly as given.
        return appConfig == null || appConfig.getNametuneDTO() == null || appConfig.getNametuneDTO().getArtistNames() == null
                ? null : appConfig.getNametuneDTO().getArtistNames().get(language);
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        // Held only in memory. The class-of-service checks above read it, so they see a new value
        // at once.
        this.subscription = subscription;
    }

    public GetChildInfoResponseDTO getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(GetChildInfoResponseDTO childInfo) {
        this.childInfo = childInfo;
    }

    public GetParentInfoResponseDTO getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(GetParentInfoResponseDTO parentInfo) {
        this.parentInfo = parentInfo;
    }

    public NetworkTypeDTO getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkTypeDTO networkType) {
        this.networkType = networkType;
    }

    public ContactLinkInfo getContactLinkInfo() {
        return contactLinkInfo;
    }

    public void setContactLinkInfo(ContactLinkInfo contactLinkInfo) {
        this.contactLinkInfo = contactLinkInfo;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public boolean isInAppNotificationShown() {
        return inAppNotificationShown;
    }

    public void setInAppNotificationShown(boolean inAppNotificationShown) {
        this.inAppNotificationShown = inAppNotificationShown;
    }

    /**
     * The profile tunes tab's tunes, as the home screen last received them.
     */
    public List<RingbackDTO> getRingbackList() {
        return ringbackList;
    }

    public void setRingbackList(List<RingbackDTO> ringbackList) {
        this.ringbackList = ringbackList;
    }

    public void registerPager(ViewPager pager) {
        this.homePager = pager;
    }

    /**
     * The home screen's tab pager, once the home screen has been opened.
     */
    public ViewPager getHomePager() {
        // Null until registerPager has been called.
        return homePager;
    }

    /**
     * True while at least one of the app's activities is started.
     */
    public boolean isAppInForeground() {
        // Moving from one activity to another starts the new one before the old one stops. The
        // count goes 1, 2, 1 and never reaches zero in between.
        return startedActivities > 0;
    }

    /**
     * Only started and stopped are counted; the other callbacks are required by the interface and
     * do nothing.
     */
    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
