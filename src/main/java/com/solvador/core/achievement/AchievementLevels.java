/*
 * Holds one category's level table as three parallel lists of names, progress thresholds and
 * encoded level values. The lists stay aligned by index because addLevel appends to all three
 * together. AchievementManager walks them by index and keeps the last entry whose threshold is
 * met.
 */
package com.solvador.core.achievement;

import java.util.ArrayList;

public class AchievementLevels {

    private ArrayList<String> names;
    private ArrayList<Integer> thresholds;
    private ArrayList<Integer> levelList;

    public AchievementLevels(){
        setNames(new ArrayList<String>());
        setThresholds(new ArrayList<Integer>());
        setLevelList(new ArrayList<Integer>());
    }

    public void addLevel(int value, int threshold, String name){
        this.getNames().add(name);
        this.getThresholds().add(threshold);
        this.getLevelList().add(value);
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<Integer> getThresholds() {
        return thresholds;
    }

    /**
     * Alias for getLevelList; both return the same list object.
     */
    public ArrayList<Integer> getLevelValues() {
        return this.getLevelList();
    }

    /**
     * Replacing one list on its own breaks the index alignment with the other two.
     */
    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setThresholds(ArrayList<Integer> thresholds) {
        this.thresholds = thresholds;
    }

    public ArrayList<Integer> getLevelList() {
        return levelList;
    }

    public void setLevelList(ArrayList<Integer> levelList) {
        this.levelList = levelList;
    }
}
