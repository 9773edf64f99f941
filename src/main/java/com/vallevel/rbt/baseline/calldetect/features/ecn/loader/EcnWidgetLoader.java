package com.vallevel.rbt.baseline.calldetect.features.ecn.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnResultCallback;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCallInfo;
import com.vallevel.rbt.baseline.calldetect.features.ecn.resolver.EcnRingbackResolver;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Looks up a caller on the store: which tune they play for their callers. The last lookup is kept
 * for the end-of-call widget.
 */
public class EcnWidgetLoader {

    private static EcnCallInfo callInfo;
    private static long lastShownTime;

    public static EcnCallInfo getCallInfo() {
        return callInfo;
    }

    /**
     * The number of the call that just ended, which the widget is for.
     */
    public static void setNumber(String number) {
        if (callInfo != null) {
            callInfo.setNumber(number);
        }
    }

    public static void setLastShownTime(long time) {
        lastShownTime = time;
    }

    /**
     * Starts the lookup; the result becomes the kept call info and, when given, goes to the
     * callback.
     */
    public void load(String number, final EcnResultCallback callback, int type, Context context) {
        callInfo = null;
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).getEcnInfo(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), number, type, new BaseLineCallBack<EcnCallInfo>() {
                    @Override
                    public void success(EcnCallInfo info, Response response) {
                        callInfo = info;
                        EcnRingbackResolver.remember(info.getRingback());
                        if (callback != null) {
                            callback.onResult(info);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * Looks a number up in the background and gives the callback the numbers that have a tune,
     * mapped to the tune's content id (empty when the number has none).
     */
    public static class EcnLookupTask extends AsyncTask<Void, Void, HashMap<String, String>> {

        private final EcnResultCallback callback;
        private final String number;

        public EcnLookupTask(EcnResultCallback callback, String number, Context context) {
            this.callback = callback;
            this.number = number;
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... voids) {
            HashMap<String, String> numbers = new HashMap<>();
            try {
                EcnCallInfo info = HttpClientService.ImplementationForStore.get(StoreOptions.user())
                        .getEcnInfoSync(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), number, 1);
                if (info != null && info.isValid()) {
                    EcnRingbackResolver.remember(info.getRingback());
                    numbers.put(info.getNumber(), info.getContentId());
                }
            } catch (RetrofitError e) {
                // Not found or unreachable: no number has a tune.
            }
            return numbers;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> numbers) {
            callback.onResult(numbers);
        }
    }
}
