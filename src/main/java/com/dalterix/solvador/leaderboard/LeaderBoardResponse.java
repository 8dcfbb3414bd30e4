/*
 * Gson target for the leaderboard reply: the JSON arrays under keys mm and fs become two
 * LeaderBoardEntry lists, left null when a key is missing.
 */
package com.dalterix.solvador.leaderboard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaderBoardResponse {

    @SerializedName("mm")
    private ArrayList<LeaderBoardEntry> marketingMaterials;

    @SerializedName("fs")
    private ArrayList<LeaderBoardEntry> fundSelectors;

    public ArrayList<LeaderBoardEntry> getMarketingMaterials() {
        return marketingMaterials;
    }

    public ArrayList<LeaderBoardEntry> getFundSelectors() {
        return fundSelectors;
    }
}
