/*
 * Declares the store's endpoints as Retrofit 1 methods and builds the clients that run them. A
 * caller picks one of the three Implementation classes, passes its query options and calls an
 * endpoint on the returned client. Each of the three delegates to Clients.create, which builds a
 * new RestAdapter on Configuration.getEndPointStore() with an interceptor that appends those
 * options to every request the client sends. Methods that take a Callback run asynchronously and
 * answer through it. Methods that return a value block the calling thread and, as Retrofit 1 does,
 * throw RetrofitError on failure.
 */
package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.fetch.ToCopyContentFetcher;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request.ToCopyRequest;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCallInfo;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetail;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.encryption.EncryptedRequestBody;
import com.vallevel.rbt.baseline.detailedmvp.interactor.BatchItemResult;
import com.vallevel.rbt.baseline.detailedmvp.interactor.PricingResultEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactor.PurchaseComboBody;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationRequestDTO;
import com.vallevel.rbt.baseline.freesong.FreeSongCounterTask;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.profile_tunes.sync.ProfileTuneSyncHelper;
import com.vallevel.rbt.baseline.serversync.ServerSyncRequestDto;
import com.vallevel.rbt.baseline.serversync.ServerSyncResponseDto;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The store's HTTP API (Retrofit 1). Every path starts with the server name and the API version;
 * a request's query options go as query parameters. The Implementation classes give the client
 * for a request's options.
 */
public interface HttpClientService {

    /**
     * The body is declared as Object, so the adapter's converter serializes whatever object the
     * caller builds; the token arrives through the callback, not as a return value.
     */
    @POST("/{server}/{version}/auth/token")
    void getHttpsAuthenticationToken(@Path("server") String server, @Path("version") String version, @Body Object body,
                                     Callback<AuthenticationToken> callback);

    /**
     * Same result type as the plain token call but posted to the encrypted path with an
     * EncryptedRequestBody; nothing here chooses between the two, the caller does.
     */
    @POST("/{server}/{version}/auth/token/encrypted")
    void getHttpsAuthenticationTokenEncrypted(@Path("server") String server, @Path("version") String version,
                                              @Body EncryptedRequestBody body, Callback<AuthenticationToken> callback);

    /**
     * Blocking form of the plain token call: it returns the token or throws RetrofitError, so on
     * Android it must run off the main thread.
     */
    @POST("/{server}/{version}/auth/token")
    AuthenticationToken getAuthenticationTokenSync(@Path("server") String server, @Path("version") String version, @Body Object body);

    /**
     * Blocking form of the encrypted token call, with the same threading rule as the one above.
     */
    @POST("/{server}/{version}/auth/token/encrypted")
    AuthenticationToken getAuthenticationTokenSyncEncrypted(@Path("server") String server, @Path("version") String version,
                                                            @Body EncryptedRequestBody body);

    @GET("/{server}/{version}/family/child")
    void getChildInfo(@Path("server") String server, @Path("version") String version, Callback<GetChildInfoResponseDTO> callback);

    @GET("/{server}/{version}/family/parent")
    void getParentInfo(@Path("server") String server, @Path("version") String version, Callback<GetParentInfoResponseDTO> callback);

    @POST("/{server}/{version}/family/children")
    void addChild(@Path("server") String server, @Path("version") String version, @Body ChildOperationRequestDTO body,
                  Callback<ChildOperationResponseDTO> callback);

    /**
     * The DELETE carries no body and no child identifier of its own; only the server and version
     * path and the client's query options reach the server.
     */
    @DELETE("/{server}/{version}/family/children")
    void removeChild(@Path("server") String server, @Path("version") String version, Callback<ChildOperationResponseDTO> callback);

    /**
     * store_id is sent as its own query parameter, in addition to the options the interceptor
     * appends from the client's list.
     */
    @POST("/{server}/{version}/sync")
    void syncBasicDataWithServer(@Path("server") String server, @Path("version") String version, @Query("store_id") int storeId,
                                 @Body ServerSyncRequestDto body, Callback<ServerSyncResponseDto> callback);

    @GET("/{server}/{version}/network")
    void getNetworkType(@Path("server") String server, @Path("version") String version, Callback<NetworkTypeDTO> callback);

    @POST("/{server}/{version}/subscriptions")
    void createSubscription(@Path("server") String server, @Path("version") String version, @Query("subscription_id") String subscriptionId,
                            @Body Object body, Callback<Subscription> callback);

    /**
     * Asynchronous twin of getEcnInfoSync: same path and query parameters, differing only in
     * whether the result comes through the callback or as a return value.
     */
    @GET("/{server}/{version}/ecn")
    void getEcnInfo(@Path("server") String server, @Path("version") String version, @Query("number") String number,
                    @Query("type") int type, Callback<EcnCallInfo> callback);

    /**
     * Blocks until the server answers and throws RetrofitError on failure, so it suits code
     * already running on a background thread.
     */
    @GET("/{server}/{version}/ecn")
    EcnCallInfo getEcnInfoSync(@Path("server") String server, @Path("version") String version, @Query("number") String number,
                               @Query("type") int type);

    /**
     * All four query values are strings passed through as given, so time must already be formatted
     * by the caller.
     */
    @GET("/{server}/{version}/tocopy")
    void getToCopyContent(@Path("server") String server, @Path("version") String version, @Query("type") String type,
                          @Query("number") String number, @Query("msisdn") String msisdn, @Query("time") String time,
                          Callback<ToCopyContentFetcher.ToCopyContent> callback);

    /**
     * With Callback<Object> the response body is not mapped to any type the app defines; callers
     * learn only success or failure.
     */
    @POST("/{server}/{version}/tocopy")
    void dropToCopy(@Path("server") String server, @Path("version") String version, @Body ToCopyRequest body, Callback<Object> callback);

    /**
     * Profile tunes are removed by tag, while setProfileTune adds them by song_id, so the two
     * calls need different keys.
     */
    @DELETE("/{server}/{version}/profiletunes")
    void deleteProfileTune(@Path("server") String server, @Path("version") String version, @Query("tag") String tag,
                           Callback<Object> callback);

    @GET("/{server}/{version}/profiletunes")
    void getProfileTunes(@Path("server") String server, @Path("version") String version,
                         Callback<List<ProfileTuneSyncHelper.AutoProfileTune>> callback);

    @POST("/{server}/{version}/profiletunes")
    void setProfileTune(@Path("server") String server, @Path("version") String version, @Query("song_id") String songId,
                        @Body Object body, Callback<ProfileTuneSyncHelper.AutoProfileTune> callback);

    /**
     * The id is a path segment, and Retrofit 1 URL-encodes path values by default, unlike the
     * unencoded path of confirmConsent.
     */
    @GET("/{server}/{version}/ringback/{id}")
    void getRingback(@Path("server") String server, @Path("version") String version, @Path("id") String id,
                     Callback<RingbackDTO> callback);

    /**
     * The response body is parsed directly into PricingResultEvent rather than into a separate
     * response type.
     */
    @GET("/{server}/{version}/ringback/pricing")
    void getPricing(@Path("server") String server, @Path("version") String version, @Query("ringback_id") String ringbackId,
                    @Query("msisdn") String msisdn, Callback<PricingResultEvent> callback);

    @POST("/{server}/{version}/ringback/subs/playrules")
    void addPlayRule(@Path("server") String server, @Path("version") String version, @Body PlayRule playRule, Callback<PlayRule> callback);

    @DELETE("/{server}/{version}/ringback/subs/playrules")
    void removePlayRules(@Path("server") String server, @Path("version") String version, @Query("song_id") String songId,
                         @Query("playrule_id") String playRuleId, Callback<Object> callback);

    /**
     * Sends several operations in one BatchRequestListDTO body and receives their results
     * together, as a list of BatchItemResult, through one callback.
     */
    @POST("/{server}/{version}/batch")
    void batch(@Path("server") String server, @Path("version") String version, @Body BatchRequestListDTO body,
               Callback<List<BatchItemResult>> callback);

    /**
     * Answers with an RurlResponse instead of a Purchase, unlike purchaseSong.
     */
    @POST("/{server}/{version}/ringback/purchasecombo")
    void purchaseCombo(@Path("server") String server, @Path("version") String version, @Body PurchaseComboBody body,
                       Callback<RurlResponse> callback);

    @POST("/{server}/{version}/ringback/purchases")
    void purchaseSong(@Path("server") String server, @Path("version") String version, @Query("ringback_id") String ringbackId,
                      @Body Object body, Callback<Purchase> callback);

    /**
     * Deletes by song_id, while purchaseSong creates by ringback_id; the two take different
     * identifiers.
     */
    @DELETE("/{server}/{version}/ringback/purchases")
    void deleteSong(@Path("server") String server, @Path("version") String version, @Query("song_id") String songId,
                    Callback<Object> callback);

    @GET("/{server}/{version}/ringback/purchases")
    void getPurchasedSongs(@Path("server") String server, @Path("version") String version, Callback<List<UserRBTToneDTO>> callback);

    @GET("/{server}/{version}/nametunes")
    void searchNameTunes(@Path("server") String server, @Path("version") String version, @Query("name") String name,
                         @Query("language") String language, Callback<SearchNameTuneLanguageEvent.NameTunes> callback);

    @GET("/{server}/{version}/users/subscriptions")
    void getUserSubscriptions(@Path("server") String server, @Path("version") String version, @Query("msisdn") String msisdn,
                              Callback<List<Subscription>> callback);

    /**
     * include_active is a boolean query value, which Retrofit 1 writes in its string form, true or
     * false.
     */
    @GET("/{server}/{version}/subscriptions")
    void getSubscriptionList(@Path("server") String server, @Path("version") String version, @Query("user_id") String userId,
                             @Query("include_active") boolean includeActive, Callback<SubscriptionListDTO> callback);

    @GET("/{server}/{version}/charts/{id}")
    void getChart(@Path("server") String server, @Path("version") String version, @Path("id") String id,
                  Callback<List<RingbackDTO>> callback);

    /**
     * offset and max page through the group's chart, and image_width is sent as an int; none of
     * them has a default here, so each caller supplies all three.
     */
    @GET("/{server}/{version}/profiletunes/charts/{group}")
    void getProfileChart(@Path("server") String server, @Path("version") String version, @Path("group") String group,
                         @Query("offset") int offset, @Query("max") int max, @Query("image_width") int imageWidth,
                         Callback<List<RingbackDTO>> callback);

    /**
     * Takes no parameter beyond server and version, so the only per-user data sent is the query
     * options of the client it is called on; FreeSongCounterTask calls it through
     * ImplementationForStore with StoreOptions.user().
     */
    @GET("/{server}/{version}/freesongs")
    void getFreeSongCount(@Path("server") String server, @Path("version") String version,
                          Callback<FreeSongCounterTask.FreeSongCount> callback);

    @GET("/{server}/{version}/messages/{id}")
    void getMessageDetail(@Path("server") String server, @Path("version") String version, @Path("id") String id,
                          Callback<MessageDetail> callback);

    /**
     * The body is a map of names to booleans, serialized as a whole by the adapter's converter.
     */
    @POST("/{server}/{version}/prerbt")
    void setPreRbt(@Path("server") String server, @Path("version") String version, @Body Map<String, Boolean> body,
                   Callback<PreRBTResponseDTO> callback);

    @POST("/{server}/{version}/feedback")
    void sendFeedback(@Path("server") String server, @Path("version") String version, @Body FeedBackRequestDTO body,
                      Callback<Object> callback);

    /**
     * Calls a consent return URL of the store: its path and query as given.
     */
    @POST("/{path}")
    void confirmConsent(@Path(value = "path", encode = false) String path, @QueryMap Map<String, String> query, @Body Object body,
                        Callback<Object> callback);

    /**
     * The client for authentication calls.
     */
    class ImplementationForAuthentication {
        /**
         * Returns a new client built by Clients.create on every call; nothing is cached, so each
         * call pays for a new RestAdapter.
         */
        public static HttpClientService get(List<QueryOptions> options) {
            return Clients.create(options);
        }
    }

    /**
     * The client for store reads and changes.
     */
    class ImplementationForStore {
        /**
         * Built exactly like the other two Implementation clients; the class the caller picks
         * makes no difference to the client it gets.
         */
        public static HttpClientService get(List<QueryOptions> options) {
            return Clients.create(options);
        }
    }

    /**
     * The client for posts to the store's other servers (sync, notifications).
     */
    class ImplementationForStorePost {
        /**
         * Built exactly like the other two Implementation clients, on the same store endpoint.
         */
        public static HttpClientService get(List<QueryOptions> options) {
            return Clients.create(options);
        }
    }

    /**
     * Shared builder for the three Implementation classes; its create method is package-private,
     * so code outside this package reaches it only through them.
     */
    class Clients {
        /**
         * The options list is not copied: the interceptor keeps the reference and reads it on each
         * request, so changing that list after this call changes what later requests send.
         */
        static HttpClientService create(final List<QueryOptions> options) {
            // The endpoint is read once here as a fixed endpoint, so a later change to
            // Configuration's store endpoint only affects clients created afterwards.
            return new RestAdapter.Builder()
                    .setEndpoint(Configuration.getEndPointStore())
                    .setRequestInterceptor(new RequestInterceptor() {
                        // Retrofit 1 calls intercept once for every request this client makes,
                        // before the request is sent.
                        @Override
                        public void intercept(RequestFacade request) {
                            // A null options list is allowed and simply adds no query parameters.
                            if (options != null) {
                                for (QueryOptions option : options) {
                                    // Options whose value is null are skipped, so an unset value
                                    // leaves the parameter out instead of sending it empty or as
                                    // text.
                                    if (option.getValue() != null) {
                                        // Each option with a value becomes one name=value query
                                        // parameter, added in the list's order, with Retrofit
                                        // URL-encoding the value.
                                        request.addQueryParam(option.getName(), option.getValue());
                                    }
                                }
                            }
                        }
                    })
                    .build()
                    .create(HttpClientService.class);
        }
    }
}
