/*
 * Fetches child information from the store server and hands it to a BaseLineAPICallBack, with up
 * to three attempts per execute. execute zeroes the counter and calls requestApi. Its
 * getQueryOptions builds the query and also records the token it used in the token field. A
 * successful call with a null body is reported as failed with an empty ErrorResponse. Every
 * failure is tagged with the referral-service ApiKey and passed to handleError. handleError
 * refreshes the token and retries when the code says the token expired or when no token was
 * available for the last call.
 */
package com.vallevel.rbt.baseline.familypack.api;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.helpers.NetworkParamsContract;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetChildInfoRequest extends BaseRequest implements NetworkParamsContract{
	
	/**
	 * Number of requests sent since execute; compared against 3 in handleError.
	 */
	private int retryCount = 0;

	public GetChildInfoRequest(Context context, BaseLineAPICallBack<GetChildInfoResponseDTO> baseLineAPICallBack){
		this.context = context;
		this.baseLineAPICallBack = baseLineAPICallBack;
	}

	private Context context;
	BaseLineAPICallBack<GetChildInfoResponseDTO> baseLineAPICallBack;
	/**
	 * Token sent with the most recent request, written by getQueryOptions; null means neither
	 * BaselineApp nor stored settings supplied one.
	 */
	private String token;
	/**
	 * Retries while retryCount is below 3, so the counts 1 and 2 lead to another call and 3 gives
	 * up. A null token alone also triggers a refresh, whatever the error code. A null error
	 * response goes straight to failed.
	 */
	private void handleError(final ErrorResponse errorResponse) {
		// Handle Error
		if (errorResponse != null) {
			if (retryCount < 3
                    && (errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED || token == null)){

				String msisdn = UserSettingsDataSource.getInstance(context)
						.getUserSettings("MSISDN")
						.getValue();
				// The synchronous call blocks until a token for the user's stored MSISDN is
				// returned.
				AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync
						.newRequest().msisdn(msisdn)
						.storeId(Integer.toString(Configuration.getStorefrontID()))
						.build(AppUtils.appContext)
						.executeSync();

				// Setting the global token means the retried getQueryOptions takes it instead of
				// the stored setting.
				BaselineApp.setAuthenticationToken(token);
				requestApi();
			} else {
				baseLineAPICallBack.failed(errorResponse);
			}
		} else {
			baseLineAPICallBack.failed(errorResponse);
		}
	}

	private void requestApi() {
		retryCount++;
		HttpClientService.ImplementationForStore.get(getQueryOptions()).
				getChildInfo(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<GetChildInfoResponseDTO>() {
                    @Override
                    public void success(
							GetChildInfoResponseDTO childInfoResponseDTO,
							Response response) {
                        // A success callback with no body is still treated as failure, so callers
                        // only get non-null data through success.
                        if(childInfoResponseDTO != null){
                            baseLineAPICallBack.success(childInfoResponseDTO);
                        }
                        else{
                            baseLineAPICallBack.failed(new ErrorResponse());
                        }
					}

					@Override
					public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        // Every failure here gets the referral-service ApiKey, whatever its code.
                        errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
                        handleError(errorResponse);
					}
				});

	}

	@Override
	public void execute() {
		retryCount = 0;
		requestApi();
	}

	@Override
	protected List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queries = new ArrayList<QueryOptions>();
		queries.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // Writing the field while the query is built keeps handleError's null check matched to the
        // token actually sent.
        token = BaselineApp.getAuthenticationToken() == null ? UserSettingsDataSource.getInstance(AppUtils.appContext)
                .getUserSettings("token")
                .getValue() : BaselineApp.getAuthenticationToken()
                .getToken();
		queries.add(new QueryOptions("cred.token", token));
		queries.add(new QueryOptions("mode", "APP"));
		return queries;
	}

}
