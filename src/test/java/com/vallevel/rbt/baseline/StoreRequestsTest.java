/*
 * Runs the app's store requests against the test server and checks what they hand back.
 * Asynchronous requests report through a callback from into, which puts either the result or the
 * ErrorResponse in one AtomicReference; the test polls that reference until it is set, then casts
 * it. The cases cover sign-in in the plain and encrypted flows, sign-in with refused or missing
 * numbers, the synchronous sign-in, family requests made after the server has forgotten the token,
 * and the server sync.
 */
package com.vallevel.rbt.baseline;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.familypack.api.AddChildRequest;
import com.vallevel.rbt.baseline.familypack.api.GetParentInfoRequest;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.serversync.ServerSyncHelper;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * C1 to C4: authentication, the family requests with their token refresh, and the server sync.
 */
public class StoreRequestsTest extends AppTest {

    /**
     * Success and failure fill the same reference, so a wrong outcome shows up as a
     * ClassCastException at the cast rather than as a wait. The reference must be set back to null
     * before it is reused.
     */
    private <T> BaseLineAPICallBack<T> into(final AtomicReference<Object> answer) {
        return new BaseLineAPICallBack<T>() {
            @Override
            public void success(T result) {
                answer.set(result);
            }

            @Override
            public void failed(ErrorResponse error) {
                answer.set(error);
            }
        };
    }

    @Test
    public void c1TokenToTheCallbackPlainAndEncrypted() {
        AtomicReference<Object> answer = new AtomicReference<>();
        AuthenticationTokenRequest.newRequest().msisdn("21987654321").storeId("175").callback(this.<AuthenticationToken>into(answer)).build(app()).execute();
        await(() -> answer.get() != null);
        assertNotNull(((AuthenticationToken) answer.get()).getToken());

        // Switches the app's config to the encrypted registration flow, so the second request,
        // made with a new number, takes that path.
        app().getAppConfigMap().get("MainApp").put("EncryptedFlowForRegistration", "true");
        answer.set(null);
        AuthenticationTokenRequest.newRequest().msisdn("21987654322").storeId("175").callback(this.<AuthenticationToken>into(answer)).build(app()).execute();
        await(() -> answer.get() != null);
        assertNotNull(((AuthenticationToken) answer.get()).getToken());
    }

    @Test
    public void c1RefusedNumberReachesTheCallbackAsAnError() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // A two-digit number is refused and has to arrive as an ErrorResponse with the GENERAL
        // code, not as a token.
        AuthenticationTokenRequest.newRequest().msisdn("12").storeId("175").callback(this.<AuthenticationToken>into(answer)).build(app()).execute();
        await(() -> answer.get() != null);
        assertEquals(ErrorCode.GENERAL, ((ErrorResponse) answer.get()).getCode());

        // No number at all is refused the same way.
        answer.set(null);
        AuthenticationTokenRequest.newRequest().storeId("175").callback(this.<AuthenticationToken>into(answer)).build(app()).execute();
        await(() -> answer.get() != null);
        assertEquals(ErrorCode.GENERAL, ((ErrorResponse) answer.get()).getCode());
    }

    @Test
    public void c2SyncTokenIsReturnedAndStored() {
        // The synchronous request returns the token instead of calling back, and the same token is
        // expected in the app's stored settings.
        AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn("21987654323").storeId("175")
                .build(app()).executeSync();
        assertNotNull(token.getToken());
        assertEquals(token.getToken(), setting("token"));

        AuthenticationToken refused = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().msisdn("x").storeId("175")
                .build(app()).executeSync();
        // A refused synchronous sign-in still returns an AuthenticationToken, with a null token
        // and the error attached.
        assertNull(refused.getToken());
        assertEquals(ErrorCode.GENERAL, refused.getErrorResponse().getCode());

        AuthenticationToken noNumber = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().storeId("175")
                .build(app()).executeSync();
        assertEquals(ErrorCode.GENERAL, noNumber.getErrorResponse().getCode());
    }

    @Test
    public void c3FamilyRequestsRefreshAnExpiredToken() {
        subscriber("21987654324");
        // The server forgets the number's tokens, so the request can only get SUCCESS after it
        // obtains a new token; the same is done again before the parent request.
        SERVER.expireToken("21987654324");
        AtomicReference<Object> added = new AtomicReference<>();
        new AddChildRequest.AddChildRequestBuilder().setChildMsisdn("21911112222")
                .setBaselineAPICallBack(this.<ChildOperationResponseDTO>into(added)).build(app()).execute();
        await(() -> added.get() != null);
        assertEquals("SUCCESS", ((ChildOperationResponseDTO) added.get()).getStatus());

        SERVER.expireToken("21987654324");
        AtomicReference<Object> parent = new AtomicReference<>();
        new GetParentInfoRequest(app(), this.<GetParentInfoResponseDTO>into(parent)).execute();
        await(() -> parent.get() != null);
        GetParentInfoResponseDTO family = (GetParentInfoResponseDTO) parent.get();
        assertEquals("21911112222", family.getChilds().get(0).getMsisdn());
        // Worked count: a family of three places with one child added leaves two.
        assertEquals(2, family.getCountLeft());
    }

    @Test
    public void c4ServerSyncSendsTheNumberAndDevice() {
        signIn("21987654325");
        // The count is taken before the call, so the check reads the first sync recorded after it,
        // at index before, whatever earlier calls left.
        int before = SERVER.syncs().size();
        new ServerSyncHelper(app()).syncBasicDataWithServer();
        await(() -> SERVER.syncs().size() > before);
        assertEquals("21987654325", SERVER.syncs().get(before).get("msisdn").getAsString());
    }
}
