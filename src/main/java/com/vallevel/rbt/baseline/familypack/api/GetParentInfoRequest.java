/*
 * Requests parent information from the store server and passes it to a BaseLineAPICallBack.
 * execute zeroes the retry counter and calls requestApi, which sends store id, token and mode as
 * query options. A null body on success is reported as failed with an empty ErrorResponse. A
 * failure is converted to an ErrorResponse tagged with the referral-service ApiKey and passed to
 * handleError. handleError fetches a new token, stores it in BaselineApp and calls requestApi
 * again only for an expired-token code and while fewer than three requests have been made.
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
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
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

public class GetParentInfoRequest extends BaseRequest implements NetworkParamsContract{
	
	/**
	 * Requests sent since execute; incremented before each send.
	 */
	private int retryCount = 0;

	public GetParentInfoRequest(Context context, BaseLineAPICallBack<GetParentInfoResponseDTO> baseLineAPICallBack){
		this.context = context;
		this.baseLineAPICallBack = baseLineAPICallBack;
	}

	private Context context;
	BaseLineAPICallBack<GetParentInfoResponseDTO> baseLineAPICallBack;

	/**
	 * Example: the first call fails with an expired token while retryCount is 1, so the token is
	 * refreshed and a second request sent. If that also expires at count 2, a third is sent. A
	 * failure at count 3 goes to failed. Other codes fail at once, and a null response is passed
	 * to failed unchanged.
	 */
	private void handleError(final ErrorResponse errorResponse) {
		// Handle Error
		if (errorResponse != null) {
			if (retryCount < 3
					&& errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

				String msisdn = UserSettingsDataSource.getInstance(context)
						.getUserSettings("MSISDN")
						.getValue();
				// Blocks until the token service returns a token for the user's stored MSISDN.
				AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync
						.newRequest().msisdn(msisdn)
						.storeId(Integer.toString(Configuration.getStorefrontID()))
						.build(AppUtils.appContext)
						.executeSync();
				// getQueryOptions prefers this global token, so the retried request uses it.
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
				getParentInfo(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<GetParentInfoResponseDTO>() {
                    @Override
                    public void success(
							GetParentInfoResponseDTO parentInfoResponseDTO,
							Response response) {
                        // A missing body is turned into a failure so success never delivers null.
                        if(parentInfoResponseDTO != null){
                            baseLineAPICallBack.success(parentInfoResponseDTO);
                        }
                        else{
                            baseLineAPICallBack.failed(new ErrorResponse());
                        }
					}

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
						ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
						// All failures receive the referral-service ApiKey here before the retry
						// decision.
						errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
						handleError(errorResponse);
					}
				});

	}

	@Override
	public void execute() {
		// Resetting lets a reused request make three fresh attempts.
		retryCount = 0;
		requestApi();
	}

	/**
	 * The token is taken from BaselineApp when set; otherwise the value stored under the "token"
	 * user setting is used.
	 */
	@Override
	protected List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queries = new ArrayList<QueryOptions>();
		queries.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
		queries.add(new QueryOptions("cred.token", BaselineApp.getAuthenticationToken() == null ? UserSettingsDataSource.getInstance(AppUtils.appContext)
                .getUserSettings("token")
                .getValue() : BaselineApp.getAuthenticationToken()
                .getToken()));
		queries.add(new QueryOptions("mode", "APP"));

		return queries;
	}

}
