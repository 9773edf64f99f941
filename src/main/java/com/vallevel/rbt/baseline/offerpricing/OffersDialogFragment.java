/*
 * Builds a list dialog from a tune's retail prices and reports the tapped price to a listener.
 * Callers create it with newInstance, set the listener, then show it. Each row label is the
 * configured currency, a space and the amount, and the tapped row's index picks the same position
 * in the offers list.
 */
package com.vallevel.rbt.baseline.offerpricing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of a tune's offer prices.
 */
public class OffersDialogFragment extends DialogFragment {

    /**
     * Starts empty, so a dialog shown without offers has a title and no rows.
     */
    private List<RetailPriceDTO> offers = new ArrayList<>();
    private OnOfferSelectedListener listener;

    /**
     * Told which offer was picked.
     */
    public interface OnOfferSelectedListener {
        void onOffersSelected(RetailPriceDTO price);
    }

    public static OffersDialogFragment newInstance(List<RetailPriceDTO> offers) {
        OffersDialogFragment dialog = new OffersDialogFragment();
        dialog.setOffers(offers);
        return dialog;
    }

    public void setOffers(List<RetailPriceDTO> offers) {
        this.offers = offers;
    }

    public void setOnOfferSelectedListener(OnOfferSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[offers.size()];
        for (int i = 0; i < offers.size(); i++) {
            // A currency of X and an amount of 5 give the label "X 5".
            labels[i] = Configuration.getCurrency() + " " + offers.get(i).getAmount();
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.offers_dialog_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index and matches the offers order; the listener must
                        // be set before a row is tapped.
                        listener.onOffersSelected(offers.get(which));
                    }
                }).create();
    }
}
