/*
 * Retrofit declarations for the leaderboard and stock price calls.
 */
package com.dalterix.solvador.remote.api;

import com.dalterix.solvador.leaderboard.LeaderBoardResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface StockApi {
    /**
     * Form-posts both tokens to getLeaderboardData/, relative to the base URL.
     */
    @POST("getLeaderboardData/")
    @FormUrlEncoded
    Call<LeaderBoardResponse> fetchLeaderboardData(@Field("access_token") String accesstoken, @Field("refresh_token") String refreshtoken);

    @GET
    Call<ResponseBody> fetchStockPrice(@Url String URL);
}
