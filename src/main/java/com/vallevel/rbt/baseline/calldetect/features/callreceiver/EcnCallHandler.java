/*
 * Decides whether to open the ECN widget activity after a call, using call info and a number held
 * by EcnWidgetLoader. A widget is shown once that info is valid and a ringback resolves from its
 * content ID, and then only if a weekly cap kept in shared preferences allows it and the app is
 * not in the foreground. Each launch stores the show time in the loader and raises the weekly
 * count, and the first show starts a new week window. fetchEcnInfo starts the loading;
 * onIncomingCallEnded and onMissedCall trigger the show.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCallInfo;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.loader.EcnWidgetLoader;
import com.vallevel.rbt.baseline.calldetect.features.ecn.resolver.EcnRingbackResolver;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.AppLogger;

public class EcnCallHandler {
    private String incomingNumber;
    private String receivedNumber;
    private Context context;
    /**
     * Static, so the last missed number is kept across handler instances; it is only logged.
     */
    private static String missedNumber;
    private static final AppLogger logger = AppLogger.getLogger(EcnCallHandler.class);

    public EcnCallHandler(Context context) {
        this.context = context;
    }

    private void showEcnWidget() {
        EcnCallInfo ecnCallInfo = EcnWidgetLoader.getCallInfo();
        Log.d("ECNAndDgtlStar","showWidget: dto: "+ecnCallInfo);
        if(ecnCallInfo != null && ecnCallInfo.isValid())
        {
            RingbackDTO ringbackDTO = EcnRingbackResolver.resolve(ecnCallInfo.getContentId());
            Log.d("ECNAndDgtlStar","showWidget: dto: "+ecnCallInfo);
            // A limit of 0, which is also the default when unset, means no weekly cap; the value
            // is read anew on each call.
            int weeklyNotifLimit = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedInt(EcnPrefKeys.WEEKLY_NOTIF_LIMIT,0);
            Log.d("ECNAndDgtlStar","weeklyNotifLimit: "+weeklyNotifLimit+" RingbackDTO: "+ringbackDTO);
            if(weeklyNotifLimit != 0)
            {
                if (!isWeeklyLimitReached(weeklyNotifLimit) && ringbackDTO != null) {
                    Log.d("ECNAndDgtlStar","weeklyLimitNotReched");
                    if(ringbackDTO != null)
                        launchEcnWidget(ecnCallInfo,ringbackDTO);
                }
            } else
            {
                if(ringbackDTO != null)
                    launchEcnWidget(ecnCallInfo,ringbackDTO);
            }
        }
    }

    private void launchEcnWidget(EcnCallInfo ecnCallInfo, RingbackDTO ringbackDTO) {
        // The foreground check is applied here as well, so no widget is started or counted while
        // the app is visible.
        if (!BaselineApp.getInstance().isAppInForeground() && ringbackDTO != null) {
            Intent ecnWidget = new Intent(context, ECNWidgetActivity.class);
            ecnWidget.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ecnWidget.putExtra(ECNWidgetActivity.EXTRA_CALL_INFO, ecnCallInfo);
            ecnWidget.putExtra(ECNWidgetActivity.EXTRA_RINGBACK, ringbackDTO);
            context.startActivity(ecnWidget);
            EcnWidgetLoader.setLastShownTime(System.currentTimeMillis());
            recordWidgetShown();
        }else {
            Log.d("HandleCallState","ringbackDTO is null");
        }
    }

    /**
     * Returns true only for a positive limit when less than 604,800,000 ms (7 days) has passed
     * since WEEK_START_TIME and the count has reached the limit. For example, limit 3 and count 3
     * two days in gives true; eight days in, the count resets to 0 and the result is false. A
     * missing start time reads as 0, so the week counts as over and the count is reset.
     */
    private boolean isWeeklyLimitReached(int weeklyNotifLimitInt) {
        if (weeklyNotifLimitInt > 0) {
            SharedPrefProvider sharedPrefProvider = SharedPrefProvider.getInstance(BaselineApp.getInstance());
            long weekMillis = 7 * 24 * 60 * 60 * 1000L;
            long timeElapsed = System.currentTimeMillis() - sharedPrefProvider.getSharedLong(EcnPrefKeys.WEEK_START_TIME,0);

            if (timeElapsed < weekMillis) {
                if (sharedPrefProvider.getSharedInt(EcnPrefKeys.WEEKLY_NOTIF_COUNT,0) >= weeklyNotifLimitInt) {
                    return true;
                }
            } else {
                sharedPrefProvider.writeSharedIntValue(EcnPrefKeys.WEEKLY_NOTIF_COUNT, 0);
            }
        }
        return false;
    }

    /**
     * Raises the weekly count; when it becomes 1, the current time becomes the new week start, so
     * after the reset in isWeeklyLimitReached a week runs from its first shown widget.
     */
    private void recordWidgetShown() {
        SharedPrefProvider sharedPrefProvider = SharedPrefProvider.getInstance(BaselineApp.getInstance());
        int weeklyCount = sharedPrefProvider.getSharedInt(EcnPrefKeys.WEEKLY_NOTIF_COUNT,0);
        sharedPrefProvider.writeSharedIntValue(EcnPrefKeys.WEEKLY_NOTIF_COUNT, ++weeklyCount);

        if (weeklyCount == 1) {
            SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedLongValue(EcnPrefKeys.WEEK_START_TIME, System.currentTimeMillis());
        }
    }

    protected void onRinging(String incomingNumber) {
    }

    protected void fetchEcnInfo(String incomingNumber, Context context) {
        this.incomingNumber = incomingNumber;
        // Only the number is kept on this instance; showEcnWidget reads the call info from the
        // loader's static accessor.
        new EcnWidgetLoader().load(incomingNumber, null, 1, context);
    }

    protected void onIncomingCallEnded(String incomingNumber) {
        logger.verbose("onIncomingCallEnded: " + missedNumber + " - " + incomingNumber);
        this.receivedNumber = incomingNumber;
        Log.d("ECNAndDgtlStar","missedNumber: "+missedNumber+" receivedNumber: "+this.receivedNumber);
        if (receivedNumber != null) {
            EcnWidgetLoader.setNumber(receivedNumber);
            showEcnWidget();
        }
        // Cleared before returning, so this call's number does not later block onMissedCall.
        receivedNumber = null;
    }

    protected void onOutgoingCallEnded(String incomingNumber) {
    }

    protected void onMissedCall(String incomingNumber) {
        logger.verbose("on missed call " + incomingNumber + receivedNumber);
        missedNumber = incomingNumber;
        // receivedNumber is set only inside onIncomingCallEnded and is cleared before that method
        // returns.
        if (receivedNumber == null)
            showEcnWidget();
    }
}
