/*
 * Static helpers fill achievement-detail rows and the screen header. The adapter calls the row
 * binders with a level index and a status, where 2 means unreached and 1 means current. setupList
 * must run on the activity: it loads earned achievements and level definitions for a variant, then
 * hands the same achievement list to the adapter and to updateHeader. Both treat element 0 of that
 * list as the current achievement. Text colours are restored from a value cached per view, because
 * rows are recycled between statuses.
 */
package com.dalterix.solvador.achievement_details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvador.core.achievement.Achievement;
import com.solvador.core.achievement.AchievementLevels;
import com.solvador.core.achievement.AchievementManager;
import com.solvador.core.achievement.AchievementPrefs;
import com.solvador.core.dao.AchievementAccess;
import com.solvador.core.dao.AchievementDao;
import com.solvador.core.display.AppUtils;
import com.solvador.covermore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AchievementDetailsBinder {

    /**
     * Level index 0 to 3 selects badges 1 to 4, and any other index falls through to badge 5.
     * Status 2 picks the grey set.
     */
    static void loadBadgeImage(Context context, AchievementDetailsViewHolder achievementViewHolder, int level, int variant) {
        Resources resources = context.getResources();
        Drawable drawable;

        if (variant == 2)
            drawable = level == 0
                    ? resources.getDrawable(R.drawable.achievement_1_grey)
                    : level == 1
                    ? resources.getDrawable(R.drawable.achievement_2_grey)
                    : level == 2
                    ? resources.getDrawable(R.drawable.achievement_3_grey)
                    : level == 3
                    ? resources.getDrawable(R.drawable.achievement_4_grey)
                    : resources.getDrawable(R.drawable.achievement_5_grey);
        else
            drawable = level == 0
                    ? resources.getDrawable(R.drawable.achievement_1)
                    : level == 1
                    ? resources.getDrawable(R.drawable.achievement_2)
                    : level == 2
                    ? resources.getDrawable(R.drawable.achievement_3)
                    : level == 3
                    ? resources.getDrawable(R.drawable.achievement_4)
                    : resources.getDrawable(R.drawable.achievement_5);
        // The badge reaches the image view only as the Picasso placeholder of this request.
        Picasso.with(context)
                .load("null")
                .placeholder(drawable)
                .into(achievementViewHolder.getImage());
    }

    /**
     * Unreached titles are grey. Others get the colours the view had before any recolouring, so a
     * recycled row that was grey earlier does not stay grey.
     */
    static void bindTitle(Context context, AchievementDetailsViewHolder achievementViewHolder, AchievementLevels achievementLevels, int level, int variant) {
        achievementViewHolder.getTitle().setText(achievementLevels.getNames().get(level));
        ColorStateList titleColors = defaultTextColors(achievementViewHolder.getTitle());
        if (variant == 2)
            achievementViewHolder.getTitle().setTextColor(context.getResources().getColor(R.color.light_gray));
        else
            achievementViewHolder.getTitle().setTextColor(titleColors);
    }

    /**
     * Caches the view's first-seen text colours in a tag keyed by the recycler's id. Callers read
     * it before calling setTextColor, so the cached value is the layout colour. Later calls return
     * that cache even after the view has been recoloured.
     */
    private static ColorStateList defaultTextColors(TextView textView) {
        Object saved = textView.getTag(R.id.achievement_details_recylcer);
        if (saved == null) {
            saved = textView.getTextColors();
            textView.setTag(R.id.achievement_details_recylcer, saved);
        }
        return (ColorStateList) saved;
    }

    /**
     * The level number comes from AchievementManager.getLevelForValue, and the threshold is
     * appended. Example: threshold 10 with status 2 gives "Level N - Select 10" in the
     * share-confirmation list and "Level N - Share 10" otherwise. A reached row gives "Level N -
     * 10 selected" or "Level N - 10 shared".
     */
    static void bindLevelText(Context context, AchievementDetailsViewHolder achievementViewHolder, AchievementLevels achievementLevels, int level, int variant, boolean isShareConfirmationVariant) {
        String string = "Level " + AchievementManager.getLevelForValue(achievementLevels.getLevelValues().get(level));

        int threshold = achievementLevels.getThresholds().get(level);
        ColorStateList levelColors = defaultTextColors(achievementViewHolder.getLevel());
        if (variant == 2) {
            achievementViewHolder.getLevel().setTextColor(context.getResources().getColor(R.color.light_gray));

            string = isShareConfirmationVariant ?
                    string + " - Select " + threshold :
                    string + " - Share " + threshold;
        } else {
            achievementViewHolder.getLevel().setTextColor(levelColors);
            string = isShareConfirmationVariant ?
                    string + " - " + threshold + " selected" :
                    string + " - " + threshold + " shared";
        }

        achievementViewHolder.getLevel().setText(string);
    }

    /**
     * Unreached rows get no date. Otherwise the first achievement whose value equals this row's
     * level value supplies the unlock time, and with no match the date view is cleared.
     */
    static void bindDateText(AchievementDetailsViewHolder achievementViewHolder, AchievementLevels achievementLevels, ArrayList<Achievement> achievements, int position, int status) {
        // The text is set on every path, including the empty string, so a recycled row never keeps
        // an earlier row's date.
        if (status == 2) {
            achievementViewHolder.getDate().setText("");
            return;
        }
        int value = achievementLevels.getLevelValues().get(position);
        for (int i = 0; i < achievements.size(); i++) {
            if (achievements.get(i).getValue() == value) {
                achievementViewHolder.getDate().setText(AppUtils.formatTimestampDate(achievements.get(i).getUnlockTime()));
                return;
            }
        }
        achievementViewHolder.getDate().setText("");
    }

    /**
     * Only the current row is highlighted. setBackgroundResource(0) removes the background, so a
     * recycled row loses an earlier highlight.
     */
    static void highlightContainer(Context context, AchievementDetailsViewHolder achievementViewHolder, int variant) {
        if (variant != 1) {
            achievementViewHolder.getContainer().setBackgroundResource(0);
            return;
        }
        // getColor returns the resolved colour value, which is passed straight to
        // setBackgroundColor.
        int colorId = context.getResources().getColor(R.color.golden_yellow);

        achievementViewHolder.getContainer().setBackgroundColor(colorId);
    }

    /**
     * Variant 1 loads getMmAchievements and variant 2 loads getFsAchievements. Any other variant
     * leaves the levels null, so no adapter is set and the activity finishes.
     */
    public static void setupList(AchievementDetailsActivity achievementDetailsActivity, final int variant) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(achievementDetailsActivity);
        RecyclerView recyclerView = (RecyclerView) achievementDetailsActivity.findViewById(R.id.achievement_details_recylcer);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setHasFixedSize(true);
        AchievementAccess achievementAccess = new AchievementAccess();
        ArrayList<Achievement> achievements = achievementAccess.getAchievements(achievementDetailsActivity.getApplicationContext(), variant);

        AchievementDao achievementDao = new AchievementDao();
        AchievementLevels achievementLevels = null;
        if (variant == 1) {
            achievementLevels = achievementDao.getMmAchievements(achievementDetailsActivity.getApplicationContext());
        } else if (variant == 2) {
            achievementLevels = achievementDao.getFsAchievements(achievementDetailsActivity.getApplicationContext());
        }

        if (achievementLevels != null) {
            // The adapter and the header get the same achievement list, so both treat its element
            // 0 as the current level.
            recyclerView.setAdapter(new AchievementDetailsAdapter(achievementDetailsActivity, achievements, achievementLevels, variant));
            updateHeader(achievementDetailsActivity, variant, achievementLevels, achievements);
        } else {
            achievementDetailsActivity.finish();
        }
    }

    /**
     * The title and count are set only for variants 1 and 2. Otherwise the title stays empty and
     * the count is 0.
     */
    public static void updateHeader(AchievementDetailsActivity achievementDetailsActivity, final int variant, AchievementLevels achievementLevels, ArrayList<Achievement> achievements) {
        String streamTitle = "";
        int nextLevelValue = 0;
        int count = 0;
        if (variant == 1) {
            streamTitle = achievementDetailsActivity.getResources().getString(R.string.marketing_material_text_prefix);
            count = AchievementPrefs.getShareCount(achievementDetailsActivity.getApplicationContext());
        } else if (variant == 2) {
            streamTitle = achievementDetailsActivity.getResources().getString(R.string.fund_selector_text_prefix);
            count = AchievementPrefs.getPresentationShareCount(achievementDetailsActivity.getApplicationContext());
        }
        String currentLevelString;
        if (achievements.size() > 0) {
            Achievement currentAchievement = achievements.get(0);

            currentLevelString = "Level " + AchievementManager.getLevel(currentAchievement) + " : " + currentAchievement.getTitle();

            // the threshold following the current level is the next target
            for (int i = 1; i < achievementLevels.getLevelValues().size(); i++) {

                if (achievementLevels.getLevelValues().get(i - 1) == currentAchievement.getValue()) {
                    nextLevelValue = achievementLevels.getThresholds().get(i);
                    break;
                }
            }
        } else {
            currentLevelString = "You have not reached any level yet";
            // With no achievements, the first threshold is the target. Empty thresholds leave 0.
            if (achievementLevels.getThresholds().size() > 0)
                nextLevelValue = achievementLevels.getThresholds().get(0);
        }

        ((TextView) achievementDetailsActivity.findViewById(R.id.achievement_details_current_level_title)).setText(currentLevelString);
        ((TextView) achievementDetailsActivity.findViewById(R.id.achievement_details_stream_title)).setText(streamTitle);
        ((TextView) achievementDetailsActivity.findViewById(R.id.achievement_details_count)).setText(String.valueOf(count));
        // Zero means there is no next level, so a real threshold of 0 would also hide the view.
        // INVISIBLE keeps its space in the layout.
        if (nextLevelValue == 0) {
            ((TextView) achievementDetailsActivity.findViewById(R.id.achievement_details_next_level)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) achievementDetailsActivity.findViewById(R.id.achievement_details_next_level)).setText("Next level : " + nextLevelValue);
        }
    }

}
