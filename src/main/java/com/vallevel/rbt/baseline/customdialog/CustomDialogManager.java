/*
 * One shared instance builds plain AlertDialogs on the given Activity. The first overload picks a
 * message from the launch-dialog kind and offers only an OK button that just closes. The second
 * asks the add-to-cart question and routes OK and Cancel to the CustomDialogCallback.
 */
package com.vallevel.rbt.baseline.customdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Shows the app's custom dialogs: the launch pop-ups and the add-to-cart question.
 */
public class CustomDialogManager {

    private static final CustomDialogManager instance = new CustomDialogManager();

    public static CustomDialogManager getInstance() {
        return instance;
    }

    public void show(Activity activity, AppSettingsConstant.AppLaunchSongDialog dialog) {
        // Any kind other than APP_LAUNCH_SONG_DIALOG gets the general launch message.
        int message = dialog == AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_SONG_DIALOG
                ? R.string.app_launch_song_dialog_message : R.string.app_launch_dialog_message;
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * callback is final because the anonymous listeners capture it. If the dialog is dismissed
     * without a button, for example with back, neither callback method is called.
     */
    public void show(Activity activity, final CustomDialogCallback callback) {
        new AlertDialog.Builder(activity).setMessage(R.string.add_to_cart_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegative();
                    }
                }).show();
    }
}
