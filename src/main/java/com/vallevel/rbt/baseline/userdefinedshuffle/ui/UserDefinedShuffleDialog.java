/*
 * A dialog offers two ways to take a tune, each button labelled with its price, and reports the
 * choice through a listener. The creator calls newInstance with both prices and then setListener
 * before the dialog is shown. onCreateDialog reads all three fields when it builds the buttons.
 * Each button passes one boolean to the listener: true for the shuffle option, false for replacing
 * the current tune.
 */
package com.vallevel.rbt.baseline.userdefinedshuffle.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Asks whether a tune joins the user's shuffle playlist (at the shuffle price) or replaces the
 * current tune (at the selected price).
 */
public class UserDefinedShuffleDialog extends DialogFragment {

    /**
     * These are plain fields, filled only by newInstance and setListener.
     */
    private RetailPriceDTO selectedPrice;
    private RetailPriceDTO udsPrice;
    private OnUdsOptionListener listener;

    /**
     * Told the user's choice: true to add to the playlist.
     */
    public interface OnUdsOptionListener {
        void onUserSelectedUserDefinedShuffleOption(boolean isTrue);
    }

    public static UserDefinedShuffleDialog newInstance(RetailPriceDTO selectedPrice, RetailPriceDTO udsPrice) {
        UserDefinedShuffleDialog dialog = new UserDefinedShuffleDialog();
        dialog.setSelectedPrice(selectedPrice);
        dialog.setUdsPrice(udsPrice);
        return dialog;
    }

    public void setSelectedPrice(RetailPriceDTO selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public void setUdsPrice(RetailPriceDTO udsPrice) {
        this.udsPrice = udsPrice;
    }

    public void setListener(OnUdsOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.uds_dialog_title)
                .setPositiveButton(getString(R.string.uds_add_to_playlist, price(udsPrice)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUserSelectedUserDefinedShuffleOption(true);
                    }
                })
                .setNegativeButton(getString(R.string.uds_replace_tune, price(selectedPrice)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUserSelectedUserDefinedShuffleOption(false);
                    }
                }).create();
    }

    /**
     * Builds the price text as the configured currency, a space, then the amount; for example,
     * currency BRL and amount 3 give "BRL 3". A null price gives an empty string, so the button
     * text can still be formatted.
     */
    private static String price(RetailPriceDTO price) {
        return price == null ? "" : Configuration.getCurrency() + " " + price.getAmount();
    }
}
