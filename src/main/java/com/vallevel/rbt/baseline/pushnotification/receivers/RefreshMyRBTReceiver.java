package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;

/**
 * The alarm set after a tune change: fetches the user's tunes again, so the store's final state
 * (after consent or processing) shows.
 */
public class RefreshMyRBTReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GetPurchasedRBTSongsListRequest.newRequest().build(context).execute();
    }
}
