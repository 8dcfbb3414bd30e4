/*
 * Carries the outcome of a leaderboard fetch to LeaderBoardActivity: when success is true the
 * activity reads sections, otherwise it reads errorCode, where 1 to 4 each pick a toast.
 */
package com.dalterix.solvador.leaderboard;

import java.util.ArrayList;

public class LeaderBoardMetaResult {

    private boolean success;
    private ArrayList<LeaderBoardSection> sections;
    private int errorCode;

    public LeaderBoardMetaResult(boolean success, ArrayList<LeaderBoardSection> sections, int errorCode) {
        this.success = success;
        this.sections = sections;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<LeaderBoardSection> getSections() {
        return sections;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
