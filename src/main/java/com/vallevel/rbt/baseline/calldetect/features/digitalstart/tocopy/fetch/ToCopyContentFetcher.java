/*
 * Asks the store for the tune a caller or callee plays and passes the answer to a listener. fetch
 * formats the call time and sends the type, number, msisdn and time. The callback reports either
 * found content or no content, so an empty answer and a failed request both end in onNoContent.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.fetch;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the store what the user could copy after a call: the tune the other party plays, with the
 * text offering it.
 */
public class ToCopyContentFetcher {

    public ToCopyContentFetcher(Context context) {
    }

    /**
     * What the user is offered to copy.
     */
    public interface ToCopyContentListener {

        void onContentFound(RingbackDTO ringbackDTO, String toCopy);

        void onNoContent();
    }

    /**
     * The store's answer: the tune and the offer text.
     */
    public static class ToCopyContent {
        /**
         * Filled from the store's response; these fields are private and are read only by the
         * callback in this class.
         */
        private RingbackDTO ringback;
        private String toCopy;
    }

    public void fetch(String type, String number, String msisdn, Calendar when, final ToCopyContentListener listener) {
        // Formatted in the device's default time zone with no zone suffix, so 9:05:07 in the
        // morning becomes "T09:05:07" after the zero-padded yyyy-MM-dd date; Locale.US keeps the
        // digits in ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(when.getTime());
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).getToCopyContent(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), type, number, msisdn, time, new BaseLineCallBack<ToCopyContent>() {
                    @Override
                    public void success(ToCopyContent content, Response response) {
                        // A response with no ringback counts as no content, even when offer text
                        // came back.
                        if (content != null && content.ringback != null) {
                            listener.onContentFound(content.ringback, content.toCopy);
                        } else {
                            listener.onNoContent();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        listener.onNoContent();
                    }
                });
    }
}
