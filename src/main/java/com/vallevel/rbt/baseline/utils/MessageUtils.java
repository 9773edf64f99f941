/*
 * Shows toasts and AlertDialogs for a screen. The dialog methods all go through show, which does
 * nothing on a finishing activity and sets the title only when it is non-empty. It adds each of
 * the neutral, positive and negative buttons only when that button's text is non-null, and all
 * buttons share one listener that receives the pressed button's id. The variants differ only in
 * whether back or a tap outside may dismiss the dialog.
 */
package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Toasts and dialogs. A dialog gets only the buttons whose text is given, and every button reports
 * to the one listener with its DialogInterface button id.
 */
public class MessageUtils {

    /**
     * Same as showToast; the Context variants never open a dialog.
     */
    public static void showMessage(Context context, String message, boolean longDuration) {
        showToast(context, message, longDuration);
    }

    public static void showShortMessage(Context context, String message) {
        showToast(context, message, false);
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A message the user must acknowledge with OK.
     */
    public static void showPromptMessage(Activity activity, String message, boolean cancelable) {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // screen; the OK button has no listener and only dismisses.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static void showMessage(Activity activity, DialogInterface.OnClickListener listener, String title, String message, String positiveText) {
        // Passes null for the neutral and negative text, so only the positive button appears, and
        // the dialog is cancelable.
        showMessage(activity, listener, title, message, null, positiveText, null, null);
    }

    public static AlertDialog showMessage(Activity activity, DialogInterface.OnClickListener listener, String title, String message,
                                          String neutralText, String positiveText, String negativeText, Constants.DialogType type) {
        // Cancelable: back or a tap outside closes the dialog without calling the click listener.
        return show(activity, listener, title, message, neutralText, positiveText, negativeText, true);
    }

    /**
     * Like showMessage, but the dialog only closes through its buttons.
     */
    public static AlertDialog showPromptMessage(Activity activity, DialogInterface.OnClickListener listener, String title, String message,
                                                String neutralText, String positiveText, String negativeText, Constants.DialogType type) {
        // Passing false means only a button press closes the dialog, so the listener always hears
        // how it ended.
        return show(activity, listener, title, message, neutralText, positiveText, negativeText, false);
    }

    public static AlertDialog showAlertDialog(Activity activity, DialogInterface.OnClickListener listener, String title, String message,
                                              String neutralText, String positiveText, String negativeText, Constants.DialogType type) {
        // showAlertDialog and showDialog both go through showMessage, so both are cancelable and
        // behave exactly as it does.
        return showMessage(activity, listener, title, message, neutralText, positiveText, negativeText, type);
    }

    public static AlertDialog showDialog(Activity activity, DialogInterface.OnClickListener listener, String title, String message,
                                         String neutralText, String positiveText, String negativeText, Constants.DialogType type) {
        return showMessage(activity, listener, title, message, neutralText, positiveText, negativeText, type);
    }

    private static AlertDialog show(Activity activity, DialogInterface.OnClickListener listener, String title, String message,
                                    String neutralText, String positiveText, String negativeText, boolean cancelable) {
        if (activity.isFinishing()) {
            // Callers get null here instead of a dialog and must check for it before using the
            // result.
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null text leaves the button out, while an empty string still adds a button with no
        // label. For example, giving only positiveText "OK" yields a single button whose click
        // reaches the listener with DialogInterface.BUTTON_POSITIVE.
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, listener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        // builder.show creates and displays the dialog in one step and returns it, so callers can
        // dismiss it later.
        return builder.show();
    }
}
