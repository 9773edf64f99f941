/*
 * Fetches an authentication token in a blocking way and stores a returned token string in user
 * settings under the key "token". ExecuteSync starts a GetTokenAsyncTask and waits on its result.
 * The background task calls the encrypted or plain synchronous endpoint, chosen by the
 * encrypted-auth feature flag. It turns a RetrofitError into an error response attached to an
 * otherwise empty token. Query options follow the same msisdn rule as the asynchronous request,
 * but use the literal name "cred.msisdn".
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vallevel.rbt.baseline.encryption.EncryptedRequestBody;
import com.vallevel.rbt.baseline.encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class AuthenticationTokenRequestSync extends SyncBaseRequest {
    String msisdn;
    String store_id;

    /**
     * Overwritten with a new list on each getQueryOptions call.
     */
    List<QueryOptions> options;
    private static final AppLogger sLogger = AppLogger.getLogger(AuthenticationTokenRequest.class);
    RequestBodyManager requestBodyManager;

    /**
     * Same lookup as in the asynchronous request: a case-sensitive match on "true", with a
     * NullPointerException if the Registration module or key is absent.
     */
    public boolean checkIfHttpRequestEnabled() {
        Map<String, HashMap<String, String>> appConfigHash = ((BaselineApp) AppUtils.appContext).getAppConfigMap();

        HashMap<String, String> params =
                appConfigHash.get(AppConfigConstants.Modules.Registration.toString());
        String isHttpsRequired =
                params.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());

        boolean isEnabled = isHttpsRequired.contentEquals("true");
        Log.e("Is Https Token ", isEnabled + "");

        return isEnabled;
    }

    /**
     * Constructs the Task
     *
     * @param mContext
     * @param store_id
     * @param msisdn
     */

    public AuthenticationTokenRequestSync(final Context mContext, String store_id, String msisdn) {
        super(mContext);
        this.store_id = store_id;
        this.msisdn = msisdn;
        // The manager is used only when the encrypted-auth flag is on, to wrap the msisdn.
        requestBodyManager = new RequestBodyManager();

    }

    public static AuthenticationTokenTaskBuilder newRequest() {
        return new AuthenticationTokenTaskBuilder();
    }

    private EncryptedRequestBody requestEncryptedBody() {
        return requestBodyManager.createEncryptedBody(msisdn);
    }


    @Override
    public AuthenticationToken executeSync() {
        // This empty token is returned if the wait is interrupted or the task fails with an
        // ExecutionException, which also gives it a GENERAL error response.
        AuthenticationToken authenticationToken = new AuthenticationToken();
        try {
            // get() blocks the calling thread with no timeout until doInBackground returns.
            authenticationToken = new GetTokenAsyncTask().execute().get();

            // Only a non-null token string is persisted, so a token carrying only an error
            // response leaves the stored setting unchanged.
            if (authenticationToken.getToken() != null) {
                UserSettings tokenSetting = new UserSettings("token", authenticationToken.getToken());
                UserSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(tokenSetting);
            }
        } catch (InterruptedException e) {
            // The returned empty token carries no error response on this branch, unlike the
            // ExecutionException branch.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setCode(ErrorCode.GENERAL);
            // The error goes on the empty token created above, because the assignment from get()
            // never completed.
            authenticationToken.setErrorResponse(errorResponse);
        }
        return authenticationToken;
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Store_id always comes first. The msisdn is added only when it is non-empty and the flag
        // is off, because with the flag on it travels in the encrypted body.
        options = new ArrayList<QueryOptions>();
        options.add(new QueryOptions("store_id", store_id));
        if (msisdn != null && !msisdn.isEmpty() && !FeatureFlags.isEncryptedAuthEnabled())
            options.add(new QueryOptions("cred.msisdn", msisdn));

        return options;
    }

    private class GetTokenAsyncTask extends AsyncTask<Void, Void, AuthenticationToken> {
        @Override
        protected AuthenticationToken doInBackground(Void... voids) {

            // Starting from an empty token gives the catch block an object to attach the error
            // response to.
            AuthenticationToken authenticationToken = new AuthenticationToken();
            try {
                // The flag is read here, on the background thread, and again inside
                // getQueryOptions, so both reads decide body and query contents together.
                if (FeatureFlags.isEncryptedAuthEnabled())
                    authenticationToken =
                            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                                    .getAuthenticationTokenSyncEncrypted(Configuration.SERVER_NAME_STORE,
                                            Configuration.getVersion(), requestEncryptedBody());
                else
                    authenticationToken =
                            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                                    .getAuthenticationTokenSync(Configuration.SERVER_NAME_STORE,
                                            Configuration.getVersion(), new Object());
            } catch (RetrofitError e) {
                // A RetrofitError does not propagate. ExecuteSync therefore receives a normal
                // result whose token is null and whose error response is set.
                authenticationToken.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(e));
                sLogger.d("token sync error : " + e.toString());
            }
            // Any other failure reaches executeSync as an ExecutionException.
            return authenticationToken;
        }

        /**
         * Adds nothing beyond the superclass call, since the result is read through get() in
         * executeSync.
         */
        @Override
        protected void onPostExecute(AuthenticationToken authenticationToken) {
            super.onPostExecute(authenticationToken);

        }
    }

    /**
     * Mirrors the asynchronous builder without a callback, because the result is returned directly
     * from executeSync. Build performs no validation of store id or msisdn.
     */
    public static class AuthenticationTokenTaskBuilder extends BaseRequestBuilder {
        String store_id;
        String msisdn;

        @Override
        public SyncBaseRequest build(Context context) {
            return new AuthenticationTokenRequestSync(context, store_id, msisdn);

        }

        public AuthenticationTokenTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public AuthenticationTokenTaskBuilder self() {
            return this;
        }

        public AuthenticationTokenTaskBuilder storeId(String store_id) {
            this.store_id = store_id;
            return self();
        }
    }

}
