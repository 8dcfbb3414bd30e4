/*
 * Holds the daily and weekly winner texts that Gson fills from the JSON keys named on the fields;
 * only getters exist.
 */
package com.dalterix.solvador.model;

import com.google.gson.annotations.SerializedName;

public class WinnerTexts {

    @SerializedName("daily_winner_text")
    private String dailyWinnerText;
    @SerializedName("weekly_winner_text")
    private String weeklyWinnerText;

    public String getDailyWinnerText() {
        return dailyWinnerText;
    }

    public String getWeeklyWinnerText() {
        return weeklyWinnerText;
    }
}
