package com.solvador.core.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvador.core.api2.ApiService;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.model2.UserMisResponse;
import com.solvador.loginmodule.api.service.LoginApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void apiClientReachesTheServerThatTheSettingNames() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("solvador.server", server.origin());
        try {
            Context context = RuntimeEnvironment.getApplication();
            LoginApiService login = new ApiClient(context, false).getRetrofit().create(LoginApiService.class);
            login.checkMobileNumber("9800000001", 0, "AMC", "ANDROID", "key").execute();
            TokenPair tokens = login.verifyOtp("9800000001", server.lastOtp("9800000001"), "AMC", "ANDROID")
                    .execute().body().getToken();

            Response<UserMisResponse> mis = new ApiClient(context, true).getRetrofit().create(ApiService.class)
                    .getUserMisData(tokens.getAccessToken(), tokens.getRefreshToken()).execute();
            assertEquals(200, mis.code());
            assertEquals(3, mis.body().getUser().getTodayRecordPolicyCount());
        } finally {
            server.stop();
        }
    }
}
