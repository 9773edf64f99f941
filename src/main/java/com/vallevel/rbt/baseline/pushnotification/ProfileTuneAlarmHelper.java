package com.vallevel.rbt.baseline.pushnotification;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;

/**
 * Profile tune alarms: their extras (the tune's tag, whether the alarm starts or ends its spell)
 * and the removal of a tune when its spell ends.
 */
public class ProfileTuneAlarmHelper {

    public static final String EXTRA_TAG_NAME = "profile_tune_tag";
    public static final String EXTRA_START_SET = "profile_tune_start";
    private final Context context;

    public ProfileTuneAlarmHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes the tune on the store, then marks it no longer set.
     */
    public void removeTune(final String tag) {
        BaselineApp.getInstance().getRequestExecutor().execute(new DeleteMessageRequest(context, tag, new BaseLineAPICallBack<Object>() {
            @Override
            public void success(Object result) {
                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(tag, false);
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
            }
        }));
    }
}
