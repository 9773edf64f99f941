/*
 * Asks the store server for an authentication token asynchronously and reports the outcome either
 * to a caller-supplied callback or, when none is given, as an AuthenticationTokenEvent on the
 * default EventBus. The builder collects the store id, msisdn and callback, and execute first
 * validates the store id. Execute then picks one of two endpoints by the encrypted-auth feature
 * flag. With the flag on, the msisdn travels only inside an encrypted request body. With it off,
 * getQueryOptions adds it as a query parameter under the "cred" namespace and the body is an empty
 * object. Both endpoints share the same success and failure routing rules.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.encryption.EncryptedRequestBody;
import com.vallevel.rbt.baseline.encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AuthenticationTokenRequest extends BaseStoreRequest {
    String msisdn;
    String store_id;
    Context mContext;
    private BaseLineAPICallBack<AuthenticationToken> callBack;
    RequestBodyManager requestBodyManager;

    /**
     * Reads the Registration module's HttpsAuthenticationAPI entry from the app config map and
     * compares it with "true" using contentEquals, which is case-sensitive, so "TRUE" yields
     * false. A missing module or key makes a get return null and the next call throw a
     * NullPointerException. Execute does not consult this method.
     */
    public boolean checkIfHttpRequestEnabled() {
        Map<String, HashMap<String, String>> appConfigHash = ((BaselineApp) AppUtils.appContext).getAppConfigMap();

        HashMap<String, String> params =
                appConfigHash.get(AppConfigConstants.Modules.Registration.toString());
        String isHttpsRequired =
                params.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());

        boolean isEnabled = isHttpsRequired.contentEquals("true");
        // The result is logged at error level on every call, whichever value it has.
        Log.e("Is Https Token ", isEnabled + "");

        return isEnabled;
    }

    /**
     * Constructs the Task
     *
     * @param mContext
     * @param store_id
     * @param msisdn
     * @param callBack
     */
    public AuthenticationTokenRequest(final Context mContext, String store_id, String msisdn,
                                      final BaseLineAPICallBack<AuthenticationToken> callBack) {
        super(mContext);
        this.mContext = mContext;
        this.store_id = store_id;
        this.msisdn = msisdn;
        this.callBack = callBack;
        // Each request owns its own RequestBodyManager, used only to build the encrypted body.
        requestBodyManager = new RequestBodyManager();
    }

    public static AuthenticationTokenTaskBuilder newRequest() {
        return new AuthenticationTokenTaskBuilder();
    }

    /**
     * Wraps the msisdn, not the store id, into the encrypted body sent on the flag-on path.
     */
    private EncryptedRequestBody requestEncryptedBody() {
        return requestBodyManager.createEncryptedBody(msisdn);
    }

    @Override
    protected void Validate() {
        // Only store_id is required, and null, empty or blank all fail; the msisdn may be missing.
        if (AppUtils.isNullOrBlank(store_id)) {
            throw new NullPointerException("store_id should not null.");
        }
    }

    @Override
    public void execute() {
        // Validation runs before any network call, so a missing store id throws in the caller's
        // thread and neither the callback nor an event is reached.
        Validate();
        // The same flag is checked again in getQueryOptions, which keeps the msisdn out of the
        // query string whenever it is sent encrypted.
        if (FeatureFlags.isEncryptedAuthEnabled()) {
            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                    .getHttpsAuthenticationTokenEncrypted(Configuration.SERVER_NAME_STORE,
                            Configuration.getVersion(), requestEncryptedBody(),
                            new BaseLineCallBack<AuthenticationToken>() {

                                @Override
                                public void failure(RetrofitError error) {
                                    // A non-null callback always takes precedence, so a failure
                                    // produces either a callback or an event, never both.
                                    if (null != callBack) {
                                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                                    } else {
                                        EventBus.getDefault().post(
                                                new AuthenticationTokenEvent(Constants.Result.FAILURE, ErrorHandler
                                                        .getErrorResponseFromRetrofitError(error)));
                                    }
                                }

                                @Override
                                public void success(AuthenticationToken token, Response response) {
                                    // Success needs both HTTP 200 and a parsed token. For example,
                                    // a 200 with an empty body (null token) or any other 2xx
                                    // status falls through to the failure branches below.
                                    if (response.getStatus() == 200 && token != null) {
                                        if (null != callBack) {
                                            callBack.success(token);
                                        } else {
                                            EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.SUCCESS, token));
                                        }
                                    } else if (null != callBack) {
                                        // Anything else reaches the callback as a GENERAL error.
                                        // Without a callback, the FAILURE event carries the token
                                        // instead of an ErrorResponse.
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        callBack.failed(errorResponse);
                                    } else {
                                        EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.FAILURE, token));
                                    }
                                }
                            });
        } else {
            // Flag-off path: the body is an empty Object and the msisdn, if any, reaches the
            // server through the query options.
            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                    .getHttpsAuthenticationToken(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new Object(),
                            new BaseLineCallBack<AuthenticationToken>() {

                                @Override
                                public void failure(RetrofitError error) {
                                    if (null != callBack) {
                                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                                    } else {
                                        EventBus.getDefault().post(
                                                new AuthenticationTokenEvent(Constants.Result.FAILURE, ErrorHandler
                                                        .getErrorResponseFromRetrofitError(error)));
                                    }
                                }

                                @Override
                                public void success(AuthenticationToken token, Response response) {
                                    // Same acceptance rule as the encrypted path: status exactly
                                    // 200 and a non-null token.
                                    if (response.getStatus() == 200 && token != null) {
                                        if (null != callBack) {
                                            callBack.success(token);
                                        } else {
                                            EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.SUCCESS, token));
                                        }
                                    } else if (null != callBack) {
                                        // As on the encrypted path, a callback receives a fresh
                                        // error carrying only ErrorCode.GENERAL, while the event
                                        // fallback carries the token.
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        callBack.failed(errorResponse);
                                    } else {
                                        EventBus.getDefault().post(new AuthenticationTokenEvent(Constants.Result.FAILURE, token));
                                    }
                                }
                            });
        }
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // The store_id option is always first, even when store_id is null, because no check guards
        // it here.
        List<QueryOptions> options = new ArrayList<QueryOptions>();
        options.add(new QueryOptions("store_id", store_id));
        // An empty msisdn is skipped just like a null one, so only a non-empty msisdn with the
        // flag off is appended under the "cred" namespace.
        if (msisdn != null && !msisdn.isEmpty() && !FeatureFlags.isEncryptedAuthEnabled()) {
            return NamedSpacedParametersAppender.append(options, new QueryOptions("msisdn", msisdn), "cred");
        } else {
            return options;
        }
    }

    /**
     * Collects request parameters through chained setters that default to null. Build performs no
     * checks, so a missing store id surfaces only when execute calls Validate.
     */
    public static class AuthenticationTokenTaskBuilder extends BaseRequest.BaseRequestBuilder {
        String store_id;
        String msisdn;
        private BaseLineAPICallBack<AuthenticationToken> callBack;

        @Override
        public BaseRequest build(Context context) {
            // Leaving the callback unset is allowed and switches result delivery to EventBus
            // events.
            return new AuthenticationTokenRequest(context, store_id, msisdn, callBack);

        }

        public AuthenticationTokenTaskBuilder callback(BaseLineAPICallBack<AuthenticationToken> callBack) {
            this.callBack = callBack;
            return self();
        }

        public AuthenticationTokenTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        /**
         * Returns this builder typed as the concrete class so chained setters keep their specific
         * return type.
         */
        public AuthenticationTokenTaskBuilder self() {
            return this;
        }

        public AuthenticationTokenTaskBuilder storeId(String store_id) {
            this.store_id = store_id;
            return self();
        }
    }

}
