package com.vallevel.rbt.baseline.io.Sqlite.appsettings;

/**
 * Names used with the app settings.
 */
public class AppSettingsConstant {

    /**
     * The pop-ups that can be shown when the app is launched.
     */
    public enum AppLaunchSongDialog {APP_LAUNCH_SONG_DIALOG, APP_LAUNCH_DIALOG}
}
