/*
 * Tests of the API layer: one runs a login and an authenticated call against the server named by
 * the solvador.server property, and the others build 401 responses by hand and pass them to
 * TokenAuthenticator and AuthManager with no network involved.
 */
package com.solvador.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solvador.core.api2.ApiService;
import com.solvador.core.auth.AuthManager;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.model2.UserMisResponse;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.api.service.LoginApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void apiClientReachesTheServerThatTheSettingNames() throws Exception {
        StandInServer server = StandInServer.start(0);
        // Set before any ApiClient is built, so both clients below use this server's origin.
        System.setProperty("solvador.server", server.origin());
        try {
            Context context = RuntimeEnvironment.getApplication();
            LoginApiService login = new ApiClient(context, false).getRetrofit().create(LoginApiService.class);
            login.checkMobileNumber("9800000001", 0, "AMC", "ANDROID", "key").execute();
            // The OTP is read from the server after checkMobileNumber, so the two calls must run
            // in this order.
            TokenPair tokens = login.verifyOtp("9800000001", server.lastOtp("9800000001"), "AMC", "ANDROID")
                    .execute().body().getToken();

            Response<UserMisResponse> mis = new ApiClient(context, true).getRetrofit().create(ApiService.class)
                    .getUserMisData(tokens.getAccessToken(), tokens.getRefreshToken()).execute();
            assertEquals(200, mis.code());
            // The expected count of 3 comes from the server's data for this user.
            assertEquals(3, mis.body().getUser().getTodayRecordPolicyCount());
        } finally {
            server.stop();
        }
    }

    /** A 401 whose body holds no tokens gives up instead of crashing the call. */
    @Test
    public void a401WithoutTokensGivesUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The URL is never contacted; authenticate only reads the request and response built here.
        Request request = new Request.Builder().url("https://api.example/v1/getUserMisData/")
                .post(new FormBody.Builder().add("access_token", "a").build()).build();
        // One body is not JSON and one is JSON without a token object, and for both authenticate
        // must return null, meaning no retry.
        for (String body : new String[]{"<html>Unauthorized</html>", "{\"code\":401}"}) {
            okhttp3.Response response = new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(401).message("Unauthorized").body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
            assertNull(new TokenAuthenticator(context).authenticate(null, response));
        }
        // The same rule holds in AuthManager: a body without tokens makes authorizeWithRetry
        // return false.
        assertFalse(AuthManager.authorizeWithRetry(context, ResponseBody.create(null, "{\"code\":401}"), 0));
    }

    /** A 401 on a form with no fields saves the new tokens and sends that empty form again. */
    @Test
    public void a401OnAnEmptyFormRetriesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A form with no fields, to check that the retry rebuilds an empty body without failing.
        Request request = new Request.Builder().url("https://api.example/v1/getUserMisData/")
                .post(new FormBody.Builder().build()).build();
        okhttp3.Response response = new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").body(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"token\":{\"access_token\":\"a2\",\"refresh_token\":\"r2\"}}")).build();
        Request retry = new TokenAuthenticator(context).authenticate(null, response);
        // The retried request carries the same empty form, of length 0.
        assertEquals(0, retry.body().contentLength());
        // The new access token from the 401 body has been saved before the retry is returned.
        assertEquals("a2", UserPrefs.getAccessToken(context));
    }
}
