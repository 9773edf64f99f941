/*
 * Static helpers for a ringback-tone app. They validate phone numbers (MSISDNs) against length
 * rules, probe SIM, telephony and network state, reshape URL, query and date strings, and size
 * views from display metrics. The length rules come from one of three places: the app config DTO,
 * the default config, or the Registration module of the app config map. Which one is used depends
 * on the DynamicStoreOption flag read by isDynamicStoreIdEnabled. The checks that take no Context
 * (performCheck's helpers and getNetworkConnectionType) read the shared static appContext, so it
 * must be assigned before they run.
 */
package com.vallevel.rbt.baseline.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ConsentGateWayDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.Wifi;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.APIConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.GetLibraryAPIConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.oi.somdechamada.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Shared context for the no-argument checks (isGsmPhone, isNetworkAvailable, isSimPresent,
     * isMobileDataConnected, and WIFI in performCheck); those calls dereference it directly, so it
     * must be set first.
     */
    public static Context appContext;

    private static AppLogger log = AppLogger.getLogger(AppUtils.class);

    public static boolean stateFlagOne = false;
    public static boolean stateFlagTwo = false;
    public static boolean stateFlagThree = false;

    /**
     * Uses the registration length from the config DTO when a DTO is loaded, otherwise parses the
     * default config's MSISDN_LENGTH string. A loaded DTO with no RegistrationDTO gives -1. A
     * non-numeric default string throws NumberFormatException.
     */
    public static int getMsisdnLength() {
        int msisdnLength = -1;
        if (BaselineApp.getInstance().getAppConfigDTO() != null) {
            AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
            if (appConfigDTO != null) {
                RegistrationDTO registrationDTO = appConfigDTO.getRegistrationDTO();
                if (registrationDTO != null) {
                    msisdnLength = registrationDTO.getMsisdnLength();
                }
            }
        } else {
            msisdnLength = Integer.parseInt(BaselineApp.getInstance().getDefaultConfig().getMSISDN_LENGTH());
        }
        return msisdnLength;
    }

    /**
     * Scales by the horizontal physical dpi over 160, not by the display density. For example,
     * with xdpi 320.0, 16 dip gives 320/160*16 = 32 px after rounding.
     */
    public static int dipToPixels(int dip, Context ctx) {
        return Math.round(ctx.getResources().getDisplayMetrics().xdpi / 160 * dip);
    }

    /**
     * Only RBTSTATION maps to a station; null and every other asset type fall through to a plain
     * tone.
     */
    public static ContentItemType toContentItemType(Asset.AssetType assetType) {
        if (assetType != null && assetType == Asset.AssetType.RBTSTATION) {
            return ContentItemType.RINGBACK_STATION;
        }
        return ContentItemType.RINGBACK_TONE;
    }

    /**
     * Inverse of toContentItemType: anything that is not a station, including a null type, becomes
     * SONG.
     */
    public static Asset.AssetType toAssetType(RingbackDTO ringbackDTO) {
        if (ringbackDTO.getType() != null && ringbackDTO.getType() == ContentItemType.RINGBACK_STATION) {
            return Asset.AssetType.RBTSTATION;
        }
        return Asset.AssetType.SONG;
    }

    /**
     * When READ_PHONE_STATE is not granted, the method returns an empty string without touching
     * the TelephonyManager. isSimPresent therefore reads a denied permission as "no SIM".
     */
    public static String getSimSerialNumber(Context context) {
        TelephonyManager telemamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telemamanger.getSimSerialNumber();
    }

    /**
     * Rewrites the value after the first "width=". For example, "img?width=100&h=50" with width
     * 300 gives "img?width=300&h=50". A URL without "width=" makes the [1] index throw, and the
     * catch returns the URL unchanged. Null and empty URLs are also returned unchanged.
     */
    public static String setImageWidthInUrl(Context mContext, String url, int width) {
        try {
            if (url != null && url.length() > 0) {
                String urlStart = url.split("width=")[0];
                // Only the width's own value is replaced; every parameter after it stays.
                String[] urlEnd = url.split("width=")[1].split("&", 2);
                url = urlStart + "width=" + width + (urlEnd.length > 1 ? "&" + urlEnd[1] : "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The window flags are changed on every call, before the version check. The colour itself is
     * set only on API 21 and above, with one resource per listed activity type and statusbar_color
     * for all others.
     */
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, Constants.ActivityType activityType) {
        Window window = activity.getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activityType == Constants.ActivityType.SPLASH) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_splash_color));
            } else if (activityType == Constants.ActivityType.REGISTRATION) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_reg_color));
            } else if (activityType == Constants.ActivityType.TUTORIAL) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_tutorial_color));
            } else if (activityType == Constants.ActivityType.PREBUY) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_pre_buy_color));
            } else if (activityType == Constants.ActivityType.WIDGET) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_widget_color));
            } else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.statusbar_color));
            }
        }

    }


    /**
     * The slide animation is applied right after startActivity so that it covers this transition.
     * With canFinish set, the calling activity is also removed from the stack.
     */
    public static void openHomeActivity(Activity activity, boolean canFinish) {


        Intent intent = new Intent(activity, HomeActivity.class);

        // clear the activities above the home activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        if (canFinish) {
            activity.finish();
        }


    }

    /**
     * Gives a ListView a fixed height equal to its full content, so that no scrolling is left to
     * the list itself. It must be called after the adapter is set; with no adapter it does
     * nothing.
     */
    public static void setListViewHeightBasedOnChildren(ListView listview) {
        ListAdapter listadp = listview.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;
            for (int i = 0; i < listadp.getCount(); i++) {
                // Each row is inflated fresh (no recycled view) and measured with 0,0, which means
                // UNSPECIFIED in both dimensions, so rows report their natural height.
                View listItem = listadp.getView(i, null, listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams par = listview.getLayoutParams();
            // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider
            // give 300 + 2*2 = 304.
            par.height = totalHeight + (listview.getDividerHeight() * (listadp.getCount() - 1));
            listview.setLayoutParams(par);
            listview.requestLayout();
        }
    }


    /**
     * Linear scan of the scheduler's pending jobs for a matching id. True means the job is still
     * queued.
     */
    public static boolean hasPendingJob(Context context, int jobId) {
        JobScheduler scheduler =
                (JobScheduler) context.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);

        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            int id = jobInfo.getId();
            if (id == jobId) {
                return true;
            }
        }
        return false;
    }


    /**
     * Matches by fully qualified class name against the running-service list, capped at
     * Integer.MAX_VALUE entries.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a loaded config, the trimmed length must fall in [getMsisdnLengthForStore,
     * getMaxMsisdnLength]; for example, min 10 and max 11 accept 10 or 11 characters. Without a
     * config, the length must equal getMsisdnLength exactly. In both branches Patterns.PHONE must
     * then match the whole string. A loaded config lacking a RegistrationDTO rejects every number.
     */
    public static boolean isValidPhoneNumber(Context context, String target) {
        boolean isValid = false;

        if (BaselineApp.getInstance().getAppConfigDTO() != null) {
            // containsInvalidChars rejects any non-alphanumeric character, so "+", spaces and
            // dashes fail here even though Patterns.PHONE would allow them.
            if (BaselineApp.getInstance().getAppConfigDTO().getRegistrationDTO() != null && !containsInvalidChars(target)) {
                int minMsisdnLength = getMsisdnLengthForStore(context);
                int maxMsisdnLength = getMaxMsisdnLength(context);
                int currentMsisdnLength = 0;
                if (target != null) {
                    currentMsisdnLength = target.trim().length();
                }
                if (currentMsisdnLength >= minMsisdnLength && currentMsisdnLength <= maxMsisdnLength) {
                    if (!TextUtils.isEmpty(target)) {
                        isValid = Patterns.PHONE.matcher(target).matches();
                    }
                }
            }
        } else {
            int msisdnLength = getMsisdnLength();
            if (target != null && target.trim().length() == msisdnLength) {
                if (!TextUtils.isEmpty(target)) {
                    isValid = Patterns.PHONE.matcher(target).matches();
                }
            }
        }
        return isValid;
    }

    /**
     * Dispatches to the probe for each check type. Any type not listed returns false.
     */
    public static boolean performCheck(Constants.CHECK_TYPE checkType) {
        switch (checkType) {
            case PHONE_TYPE:
                return isGsmPhone();

            case INTERNET:
                return isNetworkAvailable();


            case SIM_DETECT:
                return isSimPresent();

            case WIFI:
                return isWifiConnected(appContext);


            default:
                return false;
        }

    }

    /**
     * Whitespace-only strings count as blank, for example "  " gives true.
     */
    public static boolean isNullOrBlank(String param) {
        return param == null || param.trim().length() <= 0;
    }

    /**
     * Anything other than a connected mobile network, including no network at all, is reported as
     * WIFI.
     */
    public static Constants.NetworkConnectionType getNetworkConnectionType() {
        Constants.NetworkConnectionType connType;
        if (isMobileDataConnected()) {
            log.info("UserConnectionType : MOBILE");
            connType = Constants.NetworkConnectionType.MOBILE;
        } else {
            log.info("UserConnectionType : WIFI");
            connType = Constants.NetworkConnectionType.WIFI;
        }

        return connType;
    }

    /**
     * Returns true for every context; the argument is not read.
     */
    public static boolean isSupported(Context context) {
        boolean isSupported = true;
        return isSupported;
    }

    /**
     * The manager is obtained through the application context of appContext. The result is true
     * only for a connected network of TYPE_MOBILE.
     */
    private static boolean isMobileDataConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static boolean isGsmPhone() {
        TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyManager.PHONE_TYPE_GSM == manager.getPhoneType();
    }

    /**
     * If no network is active, getActiveNetworkInfo returns null and the first call on it throws.
     * The catch then returns false, the same result as the explicit not-connected branch.
     */
    private static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            log.verbose("Net avail:" + connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
            ConnectivityManager connectivityMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

            // "Connecting" counts as available, not only fully connected.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                log.info("Network available:true");
                return true;
            } else {
                log.info("Network available:false");
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A non-blank serial number is the only sign of a SIM; a null or empty serial, or a denied
     * permission, gives false.
     */
    private static boolean isSimPresent() {
        String simSerialNumber = getSimSerialNumber(appContext);
        if (simSerialNumber != null && simSerialNumber.trim().length() > 0) {
            log.info("SIM Present Application will go further.");
            return true;
        } else {
            log.debug("SIM Present not present, Application should close now.");
            return false;

        }
    }

    /**
     * True as soon as one character outside a-z, A-Z and 0-9 is found. For example, "11 98" is
     * true because of the space.
     */
    public static boolean containsInvalidChars(String target) {
        return Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE).matcher(target).find();
    }

    /**
     * On a static store, a configured maximum of -1 falls back to the minimum length, so min 11
     * with max -1 accepts exactly 11 characters. A dynamic store reads its maximum from the config
     * map instead. With no config, the result is -1.
     */
    public static int getMaxMsisdnLength(Context context) {
        int msisdnLength = -1;
        if (!isDynamicStoreIdEnabled(context)) {
            if (BaselineApp.getInstance().getAppConfigDTO() != null) {
                AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
                if (appConfigDTO != null) {
                    RegistrationDTO registrationDTO = appConfigDTO.getRegistrationDTO();
                    if (registrationDTO != null) {
                        msisdnLength = registrationDTO.getMax_msisdn_length() == -1 ? getMsisdnLengthForStore(context) : registrationDTO.getMax_msisdn_length();
                    }
                }
            }

        } else {
            msisdnLength = getMaxMsisdnLengthDynamic();
        }

        return msisdnLength;
    }

    /**
     * Reads Max_Msisdn_Length_Dynamic_Store_Id from the Registration module of the config map. A
     * non-numeric or absent value throws rather than yielding -1.
     */
    public static int getMaxMsisdnLengthDynamic() {
        return Integer.parseInt(BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.Max_Msisdn_Length_Dynamic_Store_Id.toString()));
    }

    /**
     * The endpoint and preview path are joined and used as a MessageFormat pattern: {0} receives
     * the version, {1} the resource id and {2} the storefront id. For example, rbtId "123" becomes
     * resource id "4:123". Quotes or braces in the configured strings are interpreted by
     * MessageFormat.
     */
    public static String buildPreviewUrl(String rbtId) {

        String previewUrl = Configuration.getPreviewUrl();

        String storefronttId = Configuration.getStorefrontID() + "";
        String previewEndPoint = Configuration.getEndPointStore();


        String resourceNamespace = "4";
        String resourceID = resourceNamespace + ":" + rbtId;

        return MessageFormat.format(previewEndPoint + previewUrl, Configuration.getVersion(), resourceID, storefronttId);
    }


    /**
     * Reports dual SIM only when both slots return an IMEI and the two differ after trimming. The
     * readiness flags are only logged. Any exception from TelephonyInfo is sent to Crashlytics,
     * and the result is false.
     */
    public static boolean isDualSim(Context ctx) {
        boolean is_dual_sim = false;
        String imeiSIM1 = null;
        String imeiSIM2 = null;
        boolean isSIM1Ready = false;
        boolean isSIM2Ready = false;
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(ctx);

            imeiSIM1 = telephonyInfo.getImeiSim1();
            imeiSIM2 = telephonyInfo.getImeiSim2();

            isSIM1Ready = telephonyInfo.isSim1Ready();
            isSIM2Ready = telephonyInfo.isSim2Ready();

            if (imeiSIM2 != null && imeiSIM1 != null && !imeiSIM1.trim().equals(imeiSIM2.trim())) {
                is_dual_sim = true;
            } else {
                is_dual_sim = false;
            }
            log.debug(" IME1 : " + imeiSIM1 +
                    "\n IME2 : " + imeiSIM2 +
                    "\n IS DUAL SIM : " + is_dual_sim +
                    "\n IS SIM1 READY : " + isSIM1Ready +
                    "\n IS SIM2 READY : " + isSIM2Ready +
                    "\n");

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return is_dual_sim;
    }

    /**
     * Minimum-length counterpart of getMaxMsisdnLengthDynamic, with the same parse and throw
     * behaviour.
     */
    public static int getMinMsisdnLengthDynamic() {
        return Integer.parseInt(BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.Min_Msisdn_Length_Dynamic_Store_Id.toString()));
    }

    /**
     * The comparison ignores case against RBTSTATION's type string; null and any other string give
     * RINGBACK_TONE.
     */
    public static ContentItemType parseContentType(String type) {
        log.debug("type ; " + type);
        if (type != null && type.equalsIgnoreCase(Asset.AssetType.RBTSTATION.getTypeString())) {
            return ContentItemType.RINGBACK_STATION;
        } else {
            return ContentItemType.RINGBACK_TONE;
        }
    }

    /**
     * On API 22 and above, more than one active subscription means dual SIM. Older versions fall
     * back to comparing the two IMEIs in isDualSim.
     */
    public static boolean isDualSimDevice(Context ctx) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) //5.1.0_r1
        {
            final SubscriptionManager subscriptionManager = (SubscriptionManager) ctx.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // No SIM gives a null list rather than an empty one.
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            int count = subscriptions == null ? 0 : subscriptions.size();
            if (count > 1) {
                return true;
            } else {
                return false;
            }

        }
        //check for dual sim devices
        else {
            return isDualSim(ctx);
        }
    }

    /**
     * Minimum MSISDN length for the current store mode: the registration length for a static
     * store, or the dynamic minimum from the config map. With no config on a static store, the
     * result is -1.
     */
    public static int getMsisdnLengthForStore(Context context) {
        int msisdnLength = -1;
        if (!isDynamicStoreIdEnabled(context)) {
            if (BaselineApp.getInstance().getAppConfigDTO() != null) {
                AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
                if (appConfigDTO != null) {
                    RegistrationDTO registrationDTO = appConfigDTO.getRegistrationDTO();
                    if (registrationDTO != null) {
                        msisdnLength = registrationDTO.getMsisdnLength();
                    }
                }
            }
        } else {
            msisdnLength = getMinMsisdnLengthDynamic();
        }
        return msisdnLength;
    }

    /**
     * Like getMsisdnLengthForStore but ignores the dynamic-store flag, always reading the DTO's
     * registration length, or returning -1.
     */
    public static int getRegisteredMsisdnLength(Context context) {
        int msisdnLength = -1;
        if (BaselineApp.getInstance().getAppConfigDTO() != null) {
            AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
            if (appConfigDTO != null) {
                RegistrationDTO registrationDTO = appConfigDTO.getRegistrationDTO();
                if (registrationDTO != null) {
                    msisdnLength = registrationDTO.getMsisdnLength();
                }
            }
        }
        return msisdnLength;
    }

    /**
     * Returns the Wi-Fi consent-gateway message, or null when the config, gateway, Wi-Fi section
     * or message is missing.
     */
    public static String getConsentNotSupportedMessage() {
        String notSupportedMessage = null;
        if (BaselineApp.getInstance().getAppConfigDTO() != null) {
            AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
            if (appConfigDTO != null) {
                ConsentGateWayDTO consentGateWayDTO;
                consentGateWayDTO = appConfigDTO.getAppDTO().getConsentGateWayDTO();
                if (consentGateWayDTO != null) {
                    Wifi wifi = consentGateWayDTO.getWifi();
                    if (wifi != null && wifi.getNotSupportedMessage() != null) {
                        notSupportedMessage = wifi.getNotSupportedMessage();
                    }
                }
            }
        }
        return notSupportedMessage;
    }

    /**
     * With no config the result is false. With a config but a missing gateway, Wi-Fi section or
     * flag, it is true. Otherwise it is true only when the flag equals "true" in any case, for
     * example "TRUE"; any other value such as "no" gives false.
     */
    public static boolean isWifiConsentSupported() {
        if (BaselineApp.getInstance().getAppConfigDTO() != null) {
            AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
            if (appConfigDTO != null) {
                ConsentGateWayDTO consentGateWayDTO;
                consentGateWayDTO = appConfigDTO.getAppDTO().getConsentGateWayDTO();
                if (consentGateWayDTO != null) {
                    Wifi wifi = consentGateWayDTO.getWifi();
                    if (wifi != null && wifi.isCgSupported() != null) {
                        if (wifi.isCgSupported().equalsIgnoreCase("TRUE")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the TYPE_WIFI network info directly and reports whether it is connected.
     */
    public static boolean isWifiConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * @param queryString Query string. Example: countryName=India&recordState=56&zoom=100
     * @return Map with key and value of query string
     */
    public static Map<String, String> parseQueryString(String queryString) {
        // Null or empty input returns null, not an empty map. A later duplicate key overwrites an
        // earlier one. Only the text between the first and second '=' is kept, e.g. "a=1&t=x=y"
        // gives {a=1, t=x}; a parameter with no value, "a=" or "a", gives {a=}.
        Map<String, String> queryParams = null;
        if (queryString != null && !queryString.isEmpty()) {
            queryParams = new HashMap<>();
            String[] strParams = queryString.split("&");
            for (String param : strParams) {
                String[] str = param.split("=");
                queryParams.put(str[0], str.length > 1 ? str[1] : "");
            }
            // Each parsed pair is printed to standard output, not through the class logger.
            for (String key : queryParams.keySet()) {
                System.out.println(key + " is " + queryParams.get(key));
            }
        }
        return queryParams;
    }


    /**
     * The supported list is split on commas and compared exactly, ignoring case but not spaces.
     * For example, "123,456" matches "456", but "123, 456" does not. Any exception, such as a
     * missing operator config, is logged to Crashlytics and gives false.
     */
    public static boolean isMccSupported(Context context) {
        boolean isSupported = false;
        try {
            String supportedMcc = BaselineApp.getInstance().getAppConfigDTO().getOperatorDTO().getSupportedMcc();
            String deviceMcc = getSimMcc(context);
            if (supportedMcc.contains(",")) {
                String[] supportedMccArray = supportedMcc.split(",");
                for (String mcc : supportedMccArray) {
                    if (mcc.equalsIgnoreCase(deviceMcc)) {
                        isSupported = true;
                        log.debug("DEVICE MCC Matched : " + supportedMcc);
                    }
                }
            } else {
                if (supportedMcc.equalsIgnoreCase(deviceMcc)) {
                    isSupported = true;
                    log.debug("DEVICE MCC Matched : " + supportedMcc);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return isSupported;
    }

    /**
     * The SIM operator string starts with the 3-digit country code, so "12345" gives "123". Null,
     * empty or the literal "null" give "-1".
     */
    public static String getSimMcc(Context mContext) {
        String mccNumber = "";

        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = manager.getSimOperator();
        log.debug("+++++  operatorName +++++++++++ " + operatorName);
        if ((operatorName != null && !operatorName.equals("null") && !operatorName.isEmpty())) {
            mccNumber = operatorName.substring(0, 3);
            log.debug("+++++ MCCNumber +++++ " + mccNumber);

        } else {
            mccNumber = "-1";
            log.debug("+++++ MCCNumber +++++ " + "-1");
        }
        return mccNumber;

    }


    /**
     * Same comma-split, case-insensitive comparison as isMccSupported, against getSimMnc. Here a
     * failure is only debug-logged.
     */
    public static boolean isMncSupported(Context context) {
        boolean isSupported = false;
        try {
            String supportedMnc = BaselineApp.getInstance().getAppConfigDTO().getOperatorDTO().getSupportedMnc();
            String deviceMnc = getSimMnc(context);
            if (supportedMnc.contains(",")) {
                String[] supportedMncArray = supportedMnc.split(",");
                for (String mnc : supportedMncArray) {
                    if (mnc.equalsIgnoreCase(deviceMnc)) {
                        isSupported = true;
                        log.debug("DEVICE MNC Matched : " + supportedMnc);
                    }
                }
            } else {
                if (supportedMnc.equalsIgnoreCase(deviceMnc)) {
                    isSupported = true;
                    log.debug("DEVICE MNC Matched : " + supportedMnc);
                }
            }
        } catch (Exception e) {
            log.debug("device mnc not found");
        }
        return isSupported;
    }

    /**
     * Everything after the first three characters is taken as the network code, so "12345" gives
     * "45". Unavailable operator data gives "-1".
     */
    public static String getSimMnc(Context mContext) {
        String mncNumber = "";
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = manager.getSimOperator();
        log.debug("+++++  operatorName +++++++++++ " + operatorName);
        if ((operatorName != null && !operatorName.equals("null") && !operatorName.isEmpty())) {
            mncNumber = operatorName.substring(3);
            log.debug("+++++ MNCNumber +++++ " + mncNumber);

        } else {
            mncNumber = "-1";
            log.debug("+++++ MNCNumber +++++ " + "-1");
        }
        return mncNumber;
    }

    /**
     * Keeps only the part before "T", parses it as yyyy-MM-dd and reformats it as MM-dd-yyyy. Any
     * parse failure or null input leaves the empty string as the result.
     */
    public static String convertDateFormat(String dateStr) {
        String fomattedDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = dateFormat.parse(AppUtils.getDatePart(dateStr));
            SimpleDateFormat ourFormat = new SimpleDateFormat("MM-dd-yyyy");
            fomattedDate = ourFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fomattedDate;
    }

    /**
     * Splits at the first "T" only. A string with no "T" is returned whole.
     */
    public static String getDatePart(String dateStamp) {
        String subStringToBeExtracted = "T";

        String[] strTokens = dateStamp.split(subStringToBeExtracted, 2);
        return strTokens[0];
    }


    /**
     * Returns the purchase-combo new-user success message, or null when any level is missing or
     * the message is empty. Callers therefore never receive an empty string.
     */
    public static String getNewUserMessage2() {
        if (BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getNewUserMessage() != null &&
                !BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getNewUserMessage().isEmpty())
            return BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getNewUserMessage();
        else return null;
    }

    /**
     * Same lookup as getNewUserMessage2, but for the message shown to every user other than a new
     * one.
     */
    public static String getAllUsersExceptNewUserMessage2() {
        if (BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO() != null &&
                BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getAllUsersExceptNewUserMessage() != null &&
                !BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getAllUsersExceptNewUserMessage().isEmpty())
            return BaselineApp.getInstance().getAppConfigDTO().getApiConfigDTO().getPurchaseComboAPIConfigDTO().getSuccessResponseMessagesDTO().getAllUsersExceptNewUserMessage();
        else return null;
    }

    /**
     * Returns the library API's extra request parameter, or null when the config, API config or
     * library config is missing.
     */
    public static String getAdditionalRequestParameter() {
        String additionalRequestParameter = null;

        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
        if (appConfigDTO != null) {
            APIConfigDTO apiConfigDTO = appConfigDTO.getApiConfigDTO();
            if (apiConfigDTO != null) {
                GetLibraryAPIConfigDTO getLibraryAPIConfigDTO = apiConfigDTO.getLibraryAPIConfigDTO();
                if (getLibraryAPIConfigDTO != null) {
                    additionalRequestParameter = getLibraryAPIConfigDTO.getAdditionalRequestParameter();
                }
            }
        }
        return additionalRequestParameter;
    }

    /**
     * The flag must equal "true" exactly, so "TRUE" counts as disabled. A missing Registration
     * module or option throws.
     */
    public static boolean isDynamicStoreIdEnabled(Context context) {
        return BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.DynamicStoreOption.toString()).contentEquals("true");
    }

    /**
     * Returns the stored user-settings value under APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST.
     */
    public static String getDynamicStoreIdFlag(Context context) {
        return UserSettingsDataSource.getInstance(context).getUserSettings("APP_IS_DYNAMIC_STORE_ID_ALREADY_EXIST").getValue();
    }

    /**
     * Any non-empty stored value counts as present, whatever its content.
     */
    public static boolean hasDynamicStoreId(Context context) {
        return !getDynamicStoreIdFlag(context).isEmpty();
    }

    /**
     * Width of the default display in physical pixels.
     */
    public static int getScreenWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Converts pixels to dp by dividing by density; for example, 1080 px at density 3.0 gives 360
     * dp. The height is computed only for the log line.
     */
    public static float getScreenWidthDp(Context mContext) {

        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float screenDpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float screenDpWidth = displayMetrics.widthPixels / displayMetrics.density;
        log.info("screen height dp  " + (screenDpHeight * (1f / 2f)));
        return screenDpWidth;
    }

}
