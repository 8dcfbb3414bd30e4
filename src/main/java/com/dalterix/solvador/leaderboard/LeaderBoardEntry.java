/*
 * Gson-mapped row of a leaderboard list: the JSON keys name, profile_img_url and count fill the
 * fields, which have getters but no setters.
 */
package com.dalterix.solvador.leaderboard;

import com.google.gson.annotations.SerializedName;

public class LeaderBoardEntry {
    @SerializedName("name")
    private String name;

    @SerializedName("profile_img_url")
    private String profileImageUrl;

    @SerializedName("count")
    private int count;

    public String getName() {
        return name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getCount() {
        return count;
    }
}
