/*
 * Sends an add-child call to the store server for one child MSISDN and reports the result to a
 * BaseLineAPICallBack. execute zeroes the retry counter and calls requestApi, which puts the
 * MSISDN in a ChildOperationRequestDTO body and the store id, current token and mode in query
 * options. A failed call becomes an ErrorResponse for handleError. On an expired-token code it
 * fetches a fresh token synchronously, stores it app-wide in BaselineApp and calls requestApi
 * again; any other error goes to the callback's failed. The nested builder collects the callback
 * and MSISDN before build creates the request.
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
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationRequestDTO;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO;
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

public class AddChildRequest extends BaseRequest implements
		NetworkParamsContract {
	/**
	 * Counts requests sent since the last execute; handleError allows another token refresh only
	 * while this is below 3.
	 */
	private int retryCount = 0;

	public AddChildRequest(Context context,
			BaseLineAPICallBack<ChildOperationResponseDTO> baseLineAPICallBack,
			String childMsisdn) {
		this.context = context;
		this.baseLineAPICallBack = baseLineAPICallBack;
		this.childMsisdn = childMsisdn;
	}

	private Context context;
	private BaseLineAPICallBack<ChildOperationResponseDTO> baseLineAPICallBack;
	private String childMsisdn;

	/**
	 * Chooses between one more attempt and giving up. requestApi increments retryCount before
	 * sending, so the first failure sees 1 and the second sees 2, and both retry. The third
	 * failure sees 3 and goes to failed, so an add is sent at most three times per execute. A null
	 * error response skips the retry check and is passed straight to failed.
	 */
	private void handleError(final ErrorResponse errorResponse) {
		// Handle Error
		if (errorResponse != null) {
			if (retryCount < 3
					&& errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

				// The new token is requested for the user's own MSISDN from stored settings, not
				// the child's, and executeSync waits for the token call to finish before the retry
				// below.
				String msisdn = UserSettingsDataSource.getInstance(context)
						.getUserSettings("MSISDN")
						.getValue();
				AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync
						.newRequest().msisdn(msisdn)
						.storeId(Integer.toString(Configuration.getStorefrontID()))
						.build(AppUtils.appContext).executeSync();

				// getQueryOptions reads BaselineApp first, so storing the token here is what makes
				// the retried request carry the new cred.token.
				BaselineApp.setAuthenticationToken(token);
				requestApi();
			} else {
				baseLineAPICallBack.failed(errorResponse);
			}
		} else {
			baseLineAPICallBack.failed(errorResponse);
		}
	}

	/**
	 * Query options are rebuilt on every attempt, which is how a token refreshed in handleError
	 * reaches the next call.
	 */
	private void requestApi() {
		retryCount++;
		final ChildOperationRequestDTO childOperationRequestDTO = new ChildOperationRequestDTO();
		childOperationRequestDTO.setMsisdn(childMsisdn);
		HttpClientService.ImplementationForStore.get(getQueryOptions())
				.addChild(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
						childOperationRequestDTO, new BaseLineCallBack<ChildOperationResponseDTO>() {

							@Override
							public void failure(RetrofitError error) {
								super.failure(error);
								ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
								// Only a referral-service error code gets the matching ApiKey;
								// other codes reach handleError untagged.
								if(errorResponse.getCode()==ErrorCode.REFERRAL_SERVICE_ERROR)
								{
									errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
								}
								handleError(errorResponse);
							}

							@Override
							public void success(ChildOperationResponseDTO childOperationResponseDTO,
									Response response) {
								baseLineAPICallBack.success(childOperationResponseDTO);
							}
						});

	}

	@Override
	public void execute() {
		// Resetting here gives a reused request the full three attempts again.
		retryCount = 0;
		requestApi();
	}

	/**
	 * The token comes from the in-memory BaselineApp token when one is set, and otherwise from the
	 * value saved under the "token" user setting.
	 */
	@Override
	protected List<QueryOptions> getQueryOptions() {
		List<QueryOptions> queryOptions = new ArrayList<>();
		queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
		queryOptions.add(new QueryOptions("cred.token", BaselineApp.getAuthenticationToken() == null
				? UserSettingsDataSource.getInstance(AppUtils.appContext)
						.getUserSettings("token")
						.getValue() : BaselineApp.getAuthenticationToken().getToken()));
		queryOptions.add(new QueryOptions("mode", "APP"));
		return queryOptions;
	}

	/**
	 * Fluent builder whose setters return the same instance so calls can be chained before
	 * build(context). Fields left unset reach the request as null.
	 */
	public static class AddChildRequestBuilder extends BaseRequestBuilder {

		private BaseLineAPICallBack<ChildOperationResponseDTO> baseLineAPICallBack;
		private String childMsisdn;

		private AddChildRequestBuilder self() {
			return this;
		}

		@Override
		public AddChildRequest build(Context context) {
			return new AddChildRequest(context, baseLineAPICallBack, childMsisdn);
		}

		public AddChildRequestBuilder setBaselineAPICallBack(
				BaseLineAPICallBack<ChildOperationResponseDTO> baseLineAPICallBack) {
			this.baseLineAPICallBack = baseLineAPICallBack;
			return self();
		}

		public AddChildRequestBuilder setChildMsisdn(String childMsisdn) {
			this.childMsisdn = childMsisdn;
			return self();
		}

	}
}
