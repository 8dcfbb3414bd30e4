/*
 * Shows one row per level value of an AchievementLevels, not per earned achievement. Each row is
 * classified against the first element of items as unreached (2), current (1) or passed (0), and
 * that status drives the static AchievementDetailsBinder helpers that fill the row. The list-wide
 * variant is kept apart from the per-row status and only reaches the binder as the
 * share-confirmation flag.
 */
package com.dalterix.solvador.achievement_details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.achievement.Achievement;
import com.solvador.core.achievement.AchievementLevels;
import com.solvador.covermore.R;

import java.util.ArrayList;

public class AchievementDetailsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Achievement> items;
    AchievementLevels achievements;
    /**
     * List-wide variant given at construction; unlike the per-row status, it is only read in
     * bindItem as the test this.variant == 2.
     */
    int variant;

    public AchievementDetailsAdapter(Context context, ArrayList<Achievement> items, AchievementLevels achievements, int variant) {
        this.context = context;
        this.items = items;
        this.achievements = achievements;
        this.variant = variant;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.achievement_details_item,parent,false);
        AchievementDetailsViewHolder achievementViewHolder = new AchievementDetailsViewHolder(view);
        return achievementViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // status: 2 = not reached yet, 1 = current level, 0 = already passed
        if (items.size() == 0) {
            // With no earned achievements, every level row is drawn as unreached.
            bindItem(context, (AchievementDetailsViewHolder) holder, position, 2);
        } else {
            Achievement topAchievement = items.get(0);
            // Only the first achievement is compared. Example: level values [5, 10, 20] with a top
            // value of 10 gives row 0 status 0, row 1 status 1 and row 2 status 2.
            if (achievements.getLevelValues().get(position) > topAchievement.getValue())
                bindItem(context, (AchievementDetailsViewHolder) holder, position, 2);
            else if (achievements.getLevelValues().get(position) == topAchievement.getValue())
                bindItem(context, (AchievementDetailsViewHolder) holder, position, 1);
            else
                bindItem(context, (AchievementDetailsViewHolder) holder, position, 0);
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the level definitions, so positions index getLevelValues, getNames and
        // getThresholds alike.
        return achievements.getLevelValues().size();
    }

    private void bindItem(Context context, AchievementDetailsViewHolder achievementViewHolder, int position, int variant) {
        AchievementDetailsBinder.loadBadgeImage(context, achievementViewHolder, position, variant);
        AchievementDetailsBinder.bindTitle(context, achievementViewHolder, achievements, position, variant);
        AchievementDetailsBinder.bindLevelText(context, achievementViewHolder, achievements, position, variant, this.variant == 2);
        AchievementDetailsBinder.bindDateText(achievementViewHolder, achievements, items, position, variant);
        AchievementDetailsBinder.highlightContainer(context, achievementViewHolder, variant);

    }

}
