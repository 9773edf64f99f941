package com.vallevel.rbt.baseline.helpers;

import android.Manifest;

/**
 * Enums and values shared across the app. Enum names are sent as extras and stored as settings,
 * so they stay as written.
 */
public class Constants {

    public static final String TAG = "Baseline";

    public static final String DIALOG_TAG = "dialog";

    /**
     * Set while a push asked to play content; cleared once the home screen has handled it.
     */
    public static boolean PUSH_NOTIFY_PLAYEVENT = false;

    public enum Result {SUCCESS, FAILURE}

    public enum PROFILE_TUNES {LOW_BATTERY, SILENT, ROAMING, DRIVING}

    public enum NotifyRcverPhoneState {LOW_BATTERY, SILENT, ROAMING, DRIVING}

    public enum PreViewType {TRACK, HOME}

    public enum Play_Rule_Type {PROFILE_RBT_AUTO}

    public enum PlayerStatus {STARTED, STOPPED, PAUSE_RADIO_PLAYER}

    public enum ActivityType {SPLASH, REGISTRATION, TUTORIAL, PREBUY, WIDGET}

    public enum CHECK_TYPE {PHONE_TYPE, INTERNET, SIM_DETECT, WIFI}

    public enum NetworkConnectionType {MOBILE, WIFI}

    public enum ButtonClick {ALL_CALLERS, SPL_CALLERS, ADD_MORE, DOWNLOAD_BTN, SINGLE_CONTACT_DEL, TRASH_BTN}

    public enum RbtStatus {ACTIVE, ACTIVATIONPENDING}

    public enum DialogType {CONGRATULATIONS}

    public enum WebViewType {TNC}

    /**
     * SCREEN is the extra name under which a launching screen puts its own value.
     */
    public enum SendFb {SCREEN, SPLASH_SCREEN, HELP_OPTIONS, REGISTRATION}

    /**
     * Query parameter names of a deep link.
     */
    public enum DeepLinkParamKeys {
        CONTENT_TYPE("content_type"), CONTENT_ID("content_id");

        private final String key;

        DeepLinkParamKeys(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * The permissions the app asks for before sharing.
     */
    public static String[] getAppPermission() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }
}
