/*
 * Turns a progress count for a category into the achievement it earns, and records that
 * achievement once. checkAchievement asks findAchievement for the highest level reached and skips
 * it if that value is already stored. Otherwise it saves it and uploads every stored achievement
 * not yet uploaded. Categories 1 and 2 load their level tables from AchievementDao; any other
 * category yields nothing.
 */
package com.solvador.core.achievement;

import android.content.Context;

import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.dao.AchievementAccess;
import com.solvador.core.dao.AchievementDao;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class AchievementManager {

    public static void checkAchievement(Context ctx, int progress, int achievementType){

        AchievementAccess aa = new AchievementAccess();
        Achievement a = AchievementManager.findAchievement(ctx, progress, achievementType);

        if(a != null){
            // Duplicate guard keyed on the level value, so reaching the same level again neither
            // saves nor uploads it twice.
            if(!aa.hasAchievement(ctx, a.getValue())){
                // Save this achievement
                AchievementManager.saveAndNotify(ctx, aa, a);
            }
        }


    }

    private static void saveAndNotify(Context ctx, AchievementAccess aa, Achievement a){
        // save
        aa.addAchievement(ctx, a);
        // upload the achievements not yet uploaded
        uploadPendingAchievements(ctx);
    }

    private static void uploadPendingAchievements(Context ctx){
        AchievementAccess aa = new AchievementAccess();
        // Uploads the whole backlog, not just the new entry, so earlier achievements still pending
        // are sent as well.
        ArrayList<PendingAchievement> pending = aa.getUnuploadedAchievements(ctx);
        if(!pending.isEmpty()){
            ApiSyncHelper.uploadAchievements(ctx, pending);
        }
    }

    private static Achievement findAchievement(Context ctx, int progress, int achievementType){

        // results
        Achievement result = null;

        AchievementDao achievementDao = new AchievementDao();

        AchievementLevels levels = null;

        // Any type other than 1 or 2 leaves levels null, so the method returns null.
        switch (achievementType){
            case 1:
                // MM
                levels = achievementDao.getMmAchievements(ctx);
                break;
            case 2:
                // FS
                levels = achievementDao.getFsAchievements(ctx);
                break;
        }

        if(levels != null){

            int highestMatchedLevel = 0;
            String levelName = "";
            String nextLevelName = "";

            // Keeps the last index whose threshold progress meets. With thresholds 1, 5, 10,
            // progress 7 ends on index 1 with index 2's name as next. Progress 12 ends on index 2
            // with next "None".
            for(int i = 0; i < levels.getLevelValues().size(); i++){
                if(progress >= levels.getThresholds().get(i)){

                    highestMatchedLevel = levels.getLevelValues().get(i);
                    levelName = levels.getNames().get(i);

                    if(i == levels.getLevelValues().size() - 1){
                        nextLevelName = "None";
                    } else {
                        nextLevelName = levels.getNames().get(i + 1);
                    }

                }
            }

            // No result when progress is below every threshold or the matched level value is 0. A
            // match is stamped with the current time as its unlock time.
            if(highestMatchedLevel > 0){
                // Valid match was found
                result = new Achievement(
                        achievementType,
                        highestMatchedLevel,
                        levels.getLevelValues().size(),
                        new GregorianCalendar().getTimeInMillis(),
                        levelName,
                        nextLevelName,
                        progress
                );
            }

        }

        return result;
    }

    /**
     * Get the level of an Achievement from its value
     * i.e 101, 102, 105 will be 1, 2, 5 respectively
     * @param a the achievement
     * @return level
     */
    public static int getLevel(Achievement a){
        return AchievementManager.getLevelForValue(a.getValue());
    }

    public static int getLevelForValue(int value){
        // e.g. 105 % 100 = 5 and 205 % 100 = 5; the hundreds part is dropped.
        return value % 100;
    }
}
