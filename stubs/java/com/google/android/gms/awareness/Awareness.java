/*
 * Stand-in for the Awareness part of Google Play services, which no registry serves and which
 * reads the device's activity sensors. API is an Api that the real GoogleApiClient can carry;
 * SnapshotApi answers with the last reading the device reported through
 * SnapshotApi.setDetectedActivity.
 */
package com.google.android.gms.awareness;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.location.ActivityRecognitionResult;

public final class Awareness {

    private static final Api.ClientKey<AwarenessClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Awareness.API",
            new Api.AbstractClientBuilder<AwarenessClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AwarenessClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                   Api.ApiOptions.NoOptions options,
                                                   GoogleApiClient.ConnectionCallbacks callbacks,
                                                   GoogleApiClient.OnConnectionFailedListener listener) {
                    return new AwarenessClient(context, looper, settings, callbacks, listener);
                }
            }, CLIENT_KEY);

    public static final SnapshotApi SnapshotApi = new SnapshotApi();

    private Awareness() {
    }

    public static final class SnapshotApi {

        private volatile ActivityRecognitionResult lastReading;

        public void setDetectedActivity(ActivityRecognitionResult reading) {
            lastReading = reading;
        }

        /**
         * The client argument is ignored, and the result is ready at once with the last reading
         * given to setDetectedActivity, or null before any. The library's call goes through the
         * connected client to the service.
         */
        public PendingResult<DetectedActivityResult> getDetectedActivity(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new DetectedActivityResult(lastReading));
        }
    }

    static final class AwarenessClient extends GmsClient<IInterface> {

        AwarenessClient(Context context, Looper looper, ClientSettings settings,
                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            super(context, looper, 47, settings, callbacks, listener);
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.contextmanager.service.START";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.contextmanager.internal.IContextManagerService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // Returns null where the library's client would make the service's interface from the
            // binder.
            return null;
        }
    }
}
