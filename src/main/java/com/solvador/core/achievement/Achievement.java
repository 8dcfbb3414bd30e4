/*
 * Plain data holder for one achievement row: the category code, an encoded level value, the number
 * of levels in its category, an unlock time in epoch milliseconds, the current and next level
 * names, and the progress count that earned it.
 */
package com.solvador.core.achievement;

public class Achievement {

    private int type;
    /**
     * Encoded level: AchievementManager.getLevelForValue takes value % 100 as the level number,
     * and 0 marks a placeholder with no achievement.
     */
    private int value;
    private int levelCount;
    /**
     * Epoch milliseconds; the view binder treats 0 as no unlock date.
     */
    private long unlockTime;
    private String title;
    private String nextTitle;
    private int progress;

    public Achievement(){
        //empty
    }

    /**
     * Routes every argument through its setter, so the setters are the only place a field is
     * written.
     */
    public Achievement(int type, int value, int levelCount, long unlockTime, String title, String nextTitle, int progress){
        setType(type);
        setValue(value);
        setLevelCount(levelCount);
        setUnlockTime(unlockTime);
        setTitle(title);
        setNextTitle(nextTitle);
        setProgress(progress);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public void setNextTitle(String nextTitle) {
        this.nextTitle = nextTitle;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
