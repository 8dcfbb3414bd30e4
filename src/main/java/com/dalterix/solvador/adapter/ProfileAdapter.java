/*
 * Binds a mixed list of objects. Achievement items use the achievement layout (view type 1), and
 * every other item, null included, uses the profile shortcut card layout (type 0). Achievement
 * rows are drawn by AchievementViewBinder. Shortcut cards post LeaderBoardEvent or
 * NotificationEvent on the bus when tapped, so the screen that owns the bus subscription reacts.
 */
package com.dalterix.solvador.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterix.solvador.viewholders.ProfileCardsHolder;
import com.solvador.core.achievement.Achievement;
import com.solvador.core.achievement.AchievementViewBinder;
import com.solvador.core.achievement.AchievementViewHolder;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.LeaderBoardEvent;
import com.solvador.core.bus.events.NotificationEvent;
import com.solvador.covermore.R;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter {

    private Context context;
    private FragmentManager fragmentManager;
    private ArrayList<Object> items;

    public ProfileAdapter(Context context, ArrayList<Object> items, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so a null item gets view type 0.
        if (items.get(position) instanceof Achievement)
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;

        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.achievement_layout, parent, false);
            result = new AchievementViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.profile_fragment_shortcut_layout, parent, false);
            result = new ProfileCardsHolder(v);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AchievementViewHolder) {
            AchievementViewBinder achievementViewBinder = new AchievementViewBinder();
            // An achievement starts a new set when the item before it is not an achievement.
            // Position 0 never does. Example: [card, achievement, achievement] gives true at
            // position 1 and false at position 2.
            boolean startsNewSet = false;
            if (items.get(position) instanceof Achievement) {
                startsNewSet = (position > 0) && !(items.get(position - 1) instanceof Achievement);
            }
            achievementViewBinder.bindViewHolder(context, (AchievementViewHolder) holder, (Achievement) items.get(position), startsNewSet, false);
        } else if (holder instanceof ProfileCardsHolder) {
            bindShortcutListeners((ProfileCardsHolder) holder);
        }
    }

    /**
     * Runs on every bind. setOnClickListener keeps one listener, so a recycled card's earlier
     * listeners are replaced.
     */
    private static void bindShortcutListeners(ProfileCardsHolder profileCardsHolder) {

        profileCardsHolder.getLeaderboardCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusProvider.getBus().post(new LeaderBoardEvent());
            }
        });

        profileCardsHolder.getNotificationsCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusProvider.getBus().post(new NotificationEvent());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
