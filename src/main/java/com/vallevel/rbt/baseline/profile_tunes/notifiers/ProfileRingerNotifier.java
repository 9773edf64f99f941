package com.vallevel.rbt.baseline.profile_tunes.notifiers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vallevel.rbt.baseline.profile_tunes.ProfileTuneTriggers;
import com.vallevel.rbt.baseline.profile_tunes.services.SilentProfileReceiver;

/**
 * Hands a ringer mode change (silent or normal) to the silent profile receiver, which decides from
 * the current mode.
 */
public class ProfileRingerNotifier {

    public static void handle(ProfileTuneTriggers.ProfileTuneAction action, Context context) {
        context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).setClass(context, SilentProfileReceiver.class));
    }
}
