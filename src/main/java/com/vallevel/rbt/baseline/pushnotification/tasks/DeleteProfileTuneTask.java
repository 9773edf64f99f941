package com.vallevel.rbt.baseline.pushnotification.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;

/**
 * The removal of a profile tune, queued on the app's task queue.
 */
public class DeleteProfileTuneTask extends DeleteMessageRequest {

    public DeleteProfileTuneTask(Context context, String tag, BaseLineAPICallBack callBack) {
        super(context, tag, callBack);
    }
}
