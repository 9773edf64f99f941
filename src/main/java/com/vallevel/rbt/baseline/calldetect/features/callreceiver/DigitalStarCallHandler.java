/*
 * Opens a widget activity with the ringback content found for a call's number, then dispatches a
 * request built from that number. While an incoming call rings, an asynchronous lookup fills
 * ecnNumbers. When the call ends, the handler either waits for that lookup or uses its result,
 * fetches content for the number, and, if content is found, builds widgetIntent and starts the
 * activity. Outgoing calls skip the number map and launch only when the fetched ringback has an
 * ID. Every launch goes through launchWidget, which needs widgetIntent and lastNumber set
 * beforehand.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarToCopyWidgetActivity;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.ToCopyIntentKeys;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.dispatch.ToCopyDispatcherImpl;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.dispatch.contract.ToCopyDispatcher;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.fetch.ToCopyContentFetcher;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request.ToCopyRequest;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnResultCallback;
import com.vallevel.rbt.baseline.calldetect.features.ecn.loader.EcnWidgetLoader;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceInfoUtils;
import com.vallevel.rbt.baseline.utils.AppLogger;

import java.util.Calendar;
import java.util.HashMap;

public class DigitalStarCallHandler extends CallEventHandler {

    /**
     * Replaced by each lookup result. Emptied when a call rings, until that call's lookup completes.
     */
    HashMap<String, String> ecnNumbers = new HashMap<>();
    Context context;
    /**
     * Built inside each content callback right before launchWidget reads it; null until content
     * has been found once.
     */
    Intent widgetIntent;

    /**
     * Number of the call being handled; dropCall builds its request from it, so it must be set
     * before launchWidget runs.
     */
    String lastNumber;

    public DigitalStarCallHandler(Context context) {
        this.context = context;
    }

    private static final AppLogger logger = AppLogger.getLogger(DigitalStarCallHandler.class);

    /**
     * Starts the activity in a new, cleared task, which Android requires when context is not an
     * Activity, then sends the request for lastNumber; widgetIntent must be assigned before this
     * is called.
     */
    private void launchWidget() {
        widgetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(widgetIntent);
        dropCall();
    }

    /**
     * The lookup task runs asynchronously; its result replaces ecnNumbers outright through an
     * unchecked cast and is then forwarded to callback if one was given. An exception while
     * creating or starting the task is only printed, so the callback never runs and ecnNumbers
     * keeps its old value.
     */
    private void fetchEcnNumbers(String number, final EcnResultCallback callback) {
        try {
            new EcnWidgetLoader.EcnLookupTask(new EcnResultCallback() {
                @Override
                public void onResult(Object o) {
                    ecnNumbers = (HashMap<String, String>) o;
                    if (null != callback)
                        callback.onResult(ecnNumbers);
                }
            }, number, context).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when lastNumber is null. The request carries only the trimmed number's last ten
     * characters, so a prefixed and a bare form of the same number yield the same value.
     */
    private void dropCall() {
        if (lastNumber != null) {
            ToCopyRequest toCopyRequest = new ToCopyRequest(
                    lastTenDigits(lastNumber.trim()),
                    true, DeviceInfoUtils.getDeviceInfo());

            ToCopyDispatcher toCopyDispatcher = new ToCopyDispatcherImpl(context);
            toCopyDispatcher.dispatch(toCopyRequest);
            logger.debug("dropped " + toCopyDispatcher.getStatus());

        }
    }

    /**
     * Reads the user's MSISDN from settings and fetches incoming-type content for the caller; when
     * the fetcher reports no content, nothing is shown and the request is not dispatched.
     */
    private void showCopyWidget(final String number) {
        lastNumber = number;
        String msisdn = UserSettingsDataSource.getInstance(context).getUserSettings("MSISDN").getValue();
        new ToCopyContentFetcher(context).fetch(ToCopyIntentKeys.TYPE_INCOMING, number, msisdn, Calendar.getInstance(), new ToCopyContentFetcher.ToCopyContentListener() {
            @Override
            public void onContentFound(RingbackDTO ringbackDTO, String toCopy) {
                widgetIntent = new Intent(context, DigitalStarToCopyWidgetActivity.class);

                widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_TYPE, ToCopyIntentKeys.TYPE_INCOMING);

                // With no lookup result, the caller's number is put into ecnNumbers itself, until
                // the next call rings.
                if (ecnNumbers != null && !ecnNumbers.isEmpty()) {
                    widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_NUMBERS, ecnNumbers);
                } else {
                    ecnNumbers.put(number, number);
                    widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_NUMBERS, ecnNumbers);
                }

                widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_NUMBERS, ecnNumbers);
                widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_RINGBACK, ringbackDTO);
                widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_TO_COPY, toCopy);

                launchWidget();
            }

            @Override
            public void onNoContent() {
                Log.d("ShowDgitlStarCntntLisnr", "noContentToShow");
            }
        });

    }

    /**
     * Returns the trailing ten characters, e.g. "+12345678901" (12 chars) gives substring(2, 12) =
     * "2345678901"; input shorter than ten characters gives an empty string.
     */
    private String lastTenDigits(String str) {
        if (str.length() >= 10) {
            return str.substring(str.length() - 10, str.length());
        }
        return "";
    }

    @Override
    protected void onRinging(final String incomingNumber) {
        // Starts the lookup while ringing, so its result may already be in ecnNumbers when the
        // call ends. The previous call's numbers go first.
        ecnNumbers = new HashMap<>();
        fetchEcnNumbers(incomingNumber,null);
    }

    @Override
    protected void onIncomingEnded(final String number) {
        logger.debug("incoming end " + number);
        lastNumber = number;
        // If the ringing-time lookup has not filled ecnNumbers yet, a new lookup runs and the
        // widget decision waits for its callback; otherwise the decision is made at once. In both
        // paths the widget is skipped while the app is in the foreground or the number is null.
        if ((ecnNumbers == null || ecnNumbers.isEmpty())) {
            fetchEcnNumbers(number, new EcnResultCallback() {
                @Override
                public void onResult(Object o) {
                    if(number != null&& !BaselineApp.getInstance().isAppInForeground()){
                        showCopyWidget(number);
                    }
                }
            });
        } else if (number != null && !BaselineApp.getInstance().isAppInForeground()) {
            showCopyWidget(number);
        }
    }

    @Override
    protected void onOutgoingEnded(final String number) {

        // Fetches outgoing-type content for the dialled number. Unlike the incoming path, there is
        // no foreground check and no number map, and the widget opens only when the ringback has a
        // non-null ID.
        if (number != null) {
            lastNumber = number;
            String msisdn = UserSettingsDataSource.getInstance(context).getUserSettings("MSISDN").getValue();
            logger.debug("outgoing end " + number + "msisdn: " + msisdn);
            new ToCopyContentFetcher(context).fetch(ToCopyIntentKeys.TYPE_OUTGOING, number, msisdn, Calendar.getInstance(), new ToCopyContentFetcher.ToCopyContentListener() {
                @Override
                public void onContentFound(RingbackDTO ringbackDTO, String toCopy) {
                    if (ringbackDTO != null && ringbackDTO.getID() != null) {

                        widgetIntent = new Intent(context, DigitalStarToCopyWidgetActivity.class);

                        widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_TYPE, ToCopyIntentKeys.TYPE_OUTGOING);
                        widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_RINGBACK, ringbackDTO);
                        widgetIntent.putExtra(ToCopyIntentKeys.EXTRA_TO_COPY, toCopy);

                        launchWidget();
                    }
                }

                @Override
                public void onNoContent() {

                }
            });
        }

    }

    /**
     * Starts the lookup at dial time; its result lands in ecnNumbers, which the outgoing launch
     * path never reads.
     */
    public void onOutgoingCallStarted(String outgoingNumber) {
        fetchEcnNumbers(outgoingNumber, null);
    }
}
