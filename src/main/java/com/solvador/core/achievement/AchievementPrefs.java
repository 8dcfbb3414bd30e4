/*
 * Keeps share counters in one private SharedPreferences file and triggers achievement checks when
 * they change. Each poster or video share raises the shared total, its own count and its own
 * buffer, but only the total is passed to AchievementManager as category 1 progress. Presentation
 * shares raise their own count and buffer and check category 2. Every write uses commit, which
 * blocks until written to disk. A check may then save to the database and call the upload helper,
 * so these methods do more than a preferences write.
 */
package com.solvador.core.achievement;

import android.content.Context;
import android.content.SharedPreferences;

public class AchievementPrefs {

    /**
     * Wipes every counter and buffer in this file, but does not remove achievements already saved
     * through AchievementAccess.
     */
    public static void clearAll(Context ctx){
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /*
     * Marketing Materials Achievements
     */

    // get/set / increment share count
    public static void setShareCount(Context ctx, int count){
        // Setting the total runs the category 1 check, so an explicit set can unlock a level just
        // as a share does. Setting it lower does not remove a saved achievement, since the check
        // only adds.
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("SHARE_COUNT", count).commit();
        AchievementManager.checkAchievement(ctx, count, 1);
    }

    public static int getShareCount(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("SHARE_COUNT", 0);
    }

    private static void incrementShareCount(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        // Read, increment, write: a stored 4 becomes 5, and 5 is the progress checked.
        int count = AchievementPrefs.getShareCount(ctx);
        count++;
        sp.edit().putInt("SHARE_COUNT", count).commit();
        AchievementManager.checkAchievement(ctx, count, 1);
    }

    // get/set / increment poster share counts
    public static void setPosterShareCount(Context ctx, int count){
        // Unlike setShareCount, this setter runs no achievement check.
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("POSTER_SHARE_COUNT", count).commit();
    }

    public static int getPosterShareCount(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("POSTER_SHARE_COUNT", 0);
    }

    public static void recordPosterShare(Context ctx){
        // The total is incremented and checked first, before the buffer and the poster count
        // change.
        AchievementPrefs.incrementShareCount(ctx);
        AchievementPrefs.incrementPosterShareBuffer(ctx);
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int count = AchievementPrefs.getPosterShareCount(ctx);
        count++;
        sp.edit().putInt("POSTER_SHARE_COUNT", count).commit();
    }

    /**
     * Every recorded poster share raises the buffer by one; only setPosterShareBuffer can lower
     * it.
     */
    public static int getPosterShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("POSTER_SHARE_BUFFER", 0);
    }

    public static void setPosterShareBuffer(Context ctx, int count){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("POSTER_SHARE_BUFFER", count).commit();
    }

    // increment poster share buffer
    private static void incrementPosterShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int buffer = AchievementPrefs.getPosterShareBuffer(ctx);
        buffer++;
        sp.edit().putInt("POSTER_SHARE_BUFFER", buffer).commit();
    }

    // get/set / increment video share counts
    public static void setVideoShareCount(Context ctx, int count){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("VIDEO_SHARE_COUNT", count).commit();
    }

    public static int getVideoShareCount(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("VIDEO_SHARE_COUNT", 0);
    }

    public static void recordVideoShare(Context ctx){
        // Same order as recordPosterShare: the total and its category 1 check first, then the
        // buffer, then the video count.
        AchievementPrefs.incrementShareCount(ctx);
        AchievementPrefs.incrementVideoShareBuffer(ctx);
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int count = AchievementPrefs.getVideoShareCount(ctx);
        count++;
        sp.edit().putInt("VIDEO_SHARE_COUNT", count).commit();
    }

    /**
     * Raised by one per recorded video share; only setVideoShareBuffer lowers it.
     */
    public static int getVideoShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("VIDEO_SHARE_BUFFER", 0);
    }

    public static void setVideoShareBuffer(Context ctx, int count){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("VIDEO_SHARE_BUFFER", count).commit();
    }

    private static void incrementVideoShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int buffer = AchievementPrefs.getVideoShareBuffer(ctx);
        buffer++;
        sp.edit().putInt("VIDEO_SHARE_BUFFER", buffer).commit();
    }

    /*
     * Fund Selector Achievements
     */

    // get/set / increment Presentation counts
    public static void setPresentationShareCount(Context ctx, int count){
        // The presentation count feeds category 2 directly, so setting it runs that check.
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("PRESENTATION_SHARE_COUNT", count).commit();
        AchievementManager.checkAchievement(ctx, count, 2);
    }

    public static int getPresentationShareCount(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("PRESENTATION_SHARE_COUNT", 0);
    }

    /**
     * Does not touch the shared total, so presentations never count toward category 1. Unlike the
     * poster and video paths, the check runs last, after the count is written: a stored 2 becomes
     * 3, and 3 is checked.
     */
    public static void recordPresentationShare(Context ctx){
        AchievementPrefs.incrementPresentationShareBuffer(ctx);
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int count = AchievementPrefs.getPresentationShareCount(ctx);
        count++;
        sp.edit().putInt("PRESENTATION_SHARE_COUNT", count).commit();
        AchievementManager.checkAchievement(ctx, count, 2);
    }

    public static int getPresentationShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        return sp.getInt("PRESENTATION_SHARE_BUFFER", 0);
    }

    public static void setPresentationShareBuffer(Context ctx, int count){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        sp.edit().putInt("PRESENTATION_SHARE_BUFFER", count).commit();
    }

    /**
     * Same read-increment-write pattern as the other buffers, with no achievement check.
     */
    private static void incrementPresentationShareBuffer(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("ACHIEVEMENT_SHARED_PREF", Context.MODE_PRIVATE);
        int buffer = AchievementPrefs.getPresentationShareBuffer(ctx);
        buffer++;
        sp.edit().putInt("PRESENTATION_SHARE_BUFFER", buffer).commit();
    }

}
