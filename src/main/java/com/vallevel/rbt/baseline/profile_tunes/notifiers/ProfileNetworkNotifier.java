package com.vallevel.rbt.baseline.profile_tunes.notifiers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vallevel.rbt.baseline.profile_tunes.ProfileTuneTriggers;
import com.vallevel.rbt.baseline.profile_tunes.services.RoamingReceiver;

/**
 * Hands a network change (roaming or home) to the roaming receiver, which decides from the
 * current network.
 */
public class ProfileNetworkNotifier {

    public static void handle(ProfileTuneTriggers.ProfileTuneAction action, Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setClass(context, RoamingReceiver.class));
    }
}
