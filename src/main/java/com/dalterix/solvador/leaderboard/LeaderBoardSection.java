/*
 * One leaderboard row: type picks the icon, title and count suffix in LeaderBoardAdapter, date is
 * a millisecond timestamp shown in the header, and entries become the row's child views.
 */
package com.dalterix.solvador.leaderboard;

import java.util.ArrayList;

public class LeaderBoardSection {
    private int type;
    private ArrayList<LeaderBoardEntry> entries;
    private long date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<LeaderBoardEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<LeaderBoardEntry> entries) {
        this.entries = entries;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
