/*
 * Holds one record of sales figures that Gson maps from or to JSON, with each field bound to a
 * snake_case key by @SerializedName. The no-argument constructor pushes starting values through
 * the public setters. When Gson builds an instance through that constructor, any key absent from
 * the JSON keeps its starting value rather than being left empty. For example, an object carrying
 * only "mtd_policy_count": 5 yields mtdPolicyCount 5 and agent "NA". Data comes in through Gson or
 * the setters and goes out through the getters. No field depends on another, so calls may come in
 * any order.
 */
package com.solvador.core.data2;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable holder of 29 fields: three int identifiers, two String labels, six long policy counts
 * and eighteen double amounts, none of them validated or linked by any computation.
 */
public class SalesPerformance {
    /**
     * The first five fields have setters but no getters in this class; Gson still reads and writes
     * them through field reflection, which does not need accessors.
     */
    @SerializedName("id")
    private int id;//0
    @SerializedName("emp_code")
    private int empCode;//0
    @SerializedName("user_type")
    private int userType;//0
    /**
     * Agent and updatedDate are the only reference-typed fields, so they are the only ones whose
     * constructor value differs from Java's own default of null.
     */
    @SerializedName("agent")
    private String agent;//NA
    @SerializedName("updated_date")
    private String updatedDate;//NA
    /**
     * Policy counts are long while premiums are double; the same count, gross and net triple
     * repeats for the today, lySameDay, mtd, lyMtd, ytd and lyYtd prefixes, in that order.
     */
    @SerializedName("today_record_policy_count")
    private long todayRecordPolicyCount;//zero
    /**
     * Gross and net premiums are stored independently; nothing here keeps net at or below gross.
     */
    @SerializedName("today_record_gross_premium")
    private double todayRecordGrossPremium;//zero
    @SerializedName("today_record_net_premium")
    private double todayRecordNetPremium;//zero
    @SerializedName("ly_same_day_policy_count")
    private long lySameDayPolicyCount;//zero
    @SerializedName("ly_same_day_gross_premium")
    private double lySameDayGrossPremium;//zero
    @SerializedName("ly_same_day_net_premium")
    private double lySameDayNetPremium;//zero
    @SerializedName("mtd_policy_count")
    private long mtdPolicyCount;//zero
    @SerializedName("mtd_gross_premium")
    private double mtdGrossPremium;//zero
    @SerializedName("mtd_net_premium")
    private double mtdNetPremium;//zero
    @SerializedName("ly_mtd_policy_count")
    private long lyMtdPolicyCount;//zero
    @SerializedName("ly_mtd_gross_premium")
    private double lyMtdGrossPremium;//zero
    @SerializedName("ly_mtd_net_premium")
    private double lyMtdNetPremium;//zero
    @SerializedName("ytd_policy_count")
    private long ytdPolicyCount;//zero
    @SerializedName("ytd_gross_premium")
    private double ytdGrossPremium;//zero
    @SerializedName("ytd_net_premium")
    private double ytdNetPremium;//zero
    @SerializedName("ly_ytd_policy_count")
    private long lyYtdPolicyCount;//zero
    @SerializedName("ly_ytd_gross_premium")
    private double lyYtdGrossPremium;//zero
    @SerializedName("ly_ytd_net_premium")
    private double lyYtdNetPremium;//zero
    /**
     * The target block stores three values per period, mtd then ytd; the third, named
     * targetToAchievement, is stored as received and is not computed here from the other two, so
     * changing target or achievement through a setter leaves it untouched.
     */
    @SerializedName("mtd_target_to_achievement_target")
    private double mtdTargetToAchievementTarget;//zero
    @SerializedName("mtd_target_to_achievement_achievement")
    private double mtdTargetToAchievementAchievement;//zero
    @SerializedName("mtd_target_to_achievement_target_to_achievement")
    private double mtdTargetToAchievementTargetToAchievement;//zero
    @SerializedName("ytd_target_to_achievement_target")
    private double ytdTargetToAchievementTarget;//zero
    @SerializedName("ytd_target_to_achievement_achievement")
    private double ytdTargetToAchievementAchievement;//zero
    @SerializedName("ytd_target_to_achievement_target_to_achievement")
    private double ytdTargetToAchievementTargetToAchievement;//zero

    /**
     * Initializes numeric fields to zero and String fields to "NA".
     */
    public SalesPerformance() {
        // Each assignment goes through the public setter rather than the field, so a subclass that
        // overrides a setter sees that call during construction, before its own fields are
        // initialized.
        setId(0);
        setEmpCode(0);
        setUserType(0);
        setAgent("NA");
        setUpdatedDate("NA");
        // The 0L and 0.0 literals match the long and double parameter types exactly; a plain 0
        // would also compile through widening, so the suffixes only make the type visible.
        setTodayRecordPolicyCount(0L);
        setTodayRecordGrossPremium(0.0);
        setTodayRecordNetPremium(0.0);
        setLySameDayPolicyCount(0L);
        setLySameDayGrossPremium(0.0);
        setLySameDayNetPremium(0.0);
        setMtdPolicyCount(0L);
        setMtdGrossPremium(0.0);
        setMtdNetPremium(0.0);
        setLyMtdPolicyCount(0L);
        setLyMtdGrossPremium(0.0);
        setLyMtdNetPremium(0.0);
        setYtdPolicyCount(0L);
        setYtdGrossPremium(0.0);
        setYtdNetPremium(0.0);
        setLyYtdPolicyCount(0L);
        setLyYtdGrossPremium(0.0);
        setLyYtdNetPremium(0.0);
        // Target fields start at zero too, so a record with no target data reports target and
        // achievement as 0.0 for both periods.
        setMtdTargetToAchievementTarget(0.0);
        setMtdTargetToAchievementAchievement(0.0);
        setMtdTargetToAchievementTargetToAchievement(0.0);
        setYtdTargetToAchievementTarget(0.0);
        setYtdTargetToAchievementAchievement(0.0);
        setYtdTargetToAchievementTargetToAchievement(0.0);
    }

    /**
     * Setters store the argument as given, with no range or sign check.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * No null check here: setAgent(null) replaces the "NA" starting value with null.
     */
    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Getters return the stored primitive by value, so callers cannot alter the record through
     * what they receive.
     */
    public long getTodayRecordPolicyCount() {
        return todayRecordPolicyCount;
    }

    public void setTodayRecordPolicyCount(long todayRecordPolicyCount) {
        this.todayRecordPolicyCount = todayRecordPolicyCount;
    }

    public double getTodayRecordGrossPremium() {
        return todayRecordGrossPremium;
    }

    public void setTodayRecordGrossPremium(double todayRecordGrossPremium) {
        this.todayRecordGrossPremium = todayRecordGrossPremium;
    }

    public double getTodayRecordNetPremium() {
        return todayRecordNetPremium;
    }

    public void setTodayRecordNetPremium(double todayRecordNetPremium) {
        this.todayRecordNetPremium = todayRecordNetPremium;
    }

    public long getLySameDayPolicyCount() {
        return lySameDayPolicyCount;
    }

    public void setLySameDayPolicyCount(long lySameDayPolicyCount) {
        this.lySameDayPolicyCount = lySameDayPolicyCount;
    }

    public double getLySameDayGrossPremium() {
        return lySameDayGrossPremium;
    }

    public void setLySameDayGrossPremium(double lySameDayGrossPremium) {
        this.lySameDayGrossPremium = lySameDayGrossPremium;
    }

    public double getLySameDayNetPremium() {
        return lySameDayNetPremium;
    }

    public void setLySameDayNetPremium(double lySameDayNetPremium) {
        this.lySameDayNetPremium = lySameDayNetPremium;
    }

    public long getMtdPolicyCount() {
        return mtdPolicyCount;
    }

    public void setMtdPolicyCount(long mtdPolicyCount) {
        this.mtdPolicyCount = mtdPolicyCount;
    }

    public double getMtdGrossPremium() {
        return mtdGrossPremium;
    }

    public void setMtdGrossPremium(double mtdGrossPremium) {
        this.mtdGrossPremium = mtdGrossPremium;
    }

    public double getMtdNetPremium() {
        return mtdNetPremium;
    }

    public void setMtdNetPremium(double mtdNetPremium) {
        this.mtdNetPremium = mtdNetPremium;
    }

    public long getLyMtdPolicyCount() {
        return lyMtdPolicyCount;
    }

    public void setLyMtdPolicyCount(long lyMtdPolicyCount) {
        this.lyMtdPolicyCount = lyMtdPolicyCount;
    }

    public double getLyMtdGrossPremium() {
        return lyMtdGrossPremium;
    }

    public void setLyMtdGrossPremium(double lyMtdGrossPremium) {
        this.lyMtdGrossPremium = lyMtdGrossPremium;
    }

    public double getLyMtdNetPremium() {
        return lyMtdNetPremium;
    }

    public void setLyMtdNetPremium(double lyMtdNetPremium) {
        this.lyMtdNetPremium = lyMtdNetPremium;
    }

    public long getYtdPolicyCount() {
        return ytdPolicyCount;
    }

    public void setYtdPolicyCount(long ytdPolicyCount) {
        this.ytdPolicyCount = ytdPolicyCount;
    }

    public double getYtdGrossPremium() {
        return ytdGrossPremium;
    }

    public void setYtdGrossPremium(double ytdGrossPremium) {
        this.ytdGrossPremium = ytdGrossPremium;
    }

    public double getYtdNetPremium() {
        return ytdNetPremium;
    }

    public void setYtdNetPremium(double ytdNetPremium) {
        this.ytdNetPremium = ytdNetPremium;
    }

    public long getLyYtdPolicyCount() {
        return lyYtdPolicyCount;
    }

    public void setLyYtdPolicyCount(long lyYtdPolicyCount) {
        this.lyYtdPolicyCount = lyYtdPolicyCount;
    }

    public double getLyYtdGrossPremium() {
        return lyYtdGrossPremium;
    }

    public void setLyYtdGrossPremium(double lyYtdGrossPremium) {
        this.lyYtdGrossPremium = lyYtdGrossPremium;
    }

    public double getLyYtdNetPremium() {
        return lyYtdNetPremium;
    }

    public void setLyYtdNetPremium(double lyYtdNetPremium) {
        this.lyYtdNetPremium = lyYtdNetPremium;
    }

    /**
     * The mtd and ytd target getters return whatever Gson or a setter last stored, or 0.0 if
     * neither has.
     */
    public double getMtdTargetToAchievementTarget() {
        return mtdTargetToAchievementTarget;
    }

    public void setMtdTargetToAchievementTarget(double mtdTargetToAchievementTarget) {
        this.mtdTargetToAchievementTarget = mtdTargetToAchievementTarget;
    }

    public double getMtdTargetToAchievementAchievement() {
        return mtdTargetToAchievementAchievement;
    }

    public void setMtdTargetToAchievementAchievement(double mtdTargetToAchievementAchievement) {
        this.mtdTargetToAchievementAchievement = mtdTargetToAchievementAchievement;
    }

    public double getMtdTargetToAchievementTargetToAchievement() {
        return mtdTargetToAchievementTargetToAchievement;
    }

    public void setMtdTargetToAchievementTargetToAchievement(double mtdTargetToAchievementTargetToAchievement) {
        this.mtdTargetToAchievementTargetToAchievement = mtdTargetToAchievementTargetToAchievement;
    }

    public double getYtdTargetToAchievementTarget() {
        return ytdTargetToAchievementTarget;
    }

    public void setYtdTargetToAchievementTarget(double ytdTargetToAchievementTarget) {
        this.ytdTargetToAchievementTarget = ytdTargetToAchievementTarget;
    }

    public double getYtdTargetToAchievementAchievement() {
        return ytdTargetToAchievementAchievement;
    }

    public void setYtdTargetToAchievementAchievement(double ytdTargetToAchievementAchievement) {
        this.ytdTargetToAchievementAchievement = ytdTargetToAchievementAchievement;
    }

    public double getYtdTargetToAchievementTargetToAchievement() {
        return ytdTargetToAchievementTargetToAchievement;
    }

    /**
     * Like every setter here, it returns nothing and triggers no recalculation of the other two
     * ytd target fields.
     */
    public void setYtdTargetToAchievementTargetToAchievement(double ytdTargetToAchievementTargetToAchievement) {
        this.ytdTargetToAchievementTargetToAchievement = ytdTargetToAchievementTargetToAchievement;
    }
}
