/*
 * RecyclerView view holder that looks up the nine achievement row views once, in its constructor,
 * and exposes them through getters for AchievementViewBinder to fill. Doing the lookups here keeps
 * findViewById out of each bind.
 */
package com.solvador.core.achievement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.core.AppHelper;

public class AchievementViewHolder extends RecyclerView.ViewHolder {

    private TextView mainText;
    private TextView dateText;
    private TextView nextText;
    private TextView subText;
    /**
     * Header text that the binder either fills or hides on each bind.
     */
    private TextView layoutTitle;
    private ImageView icon;
    private TextView levelIndicator;
    /**
     * Clickable area the binder attaches its listener to, separate from the row's root view.
     */
    private LinearLayout clickContainer;
    /**
     * Receives the placeholder or type-specific background color.
     */
    private RelativeLayout backgroundLayout;

    /**
     * v must be the inflated row layout. Each cast assumes the view behind that id has that class,
     * so another view type fails here with ClassCastException, and a missing id leaves its field
     * null.
     */
    public AchievementViewHolder(View v) {
        super(v);
        mainText = (TextView) v.findViewById(AppHelper.IdRes.achievement_main_text);
        subText = (TextView) v.findViewById(AppHelper.IdRes.achievement_sub_text);
        dateText = (TextView) v.findViewById(AppHelper.IdRes.achievement_date);
        layoutTitle = (TextView) v.findViewById(AppHelper.IdRes.achievement_layout_title);
        nextText = (TextView) v.findViewById(AppHelper.IdRes.achievement_next_achievement_text);
        icon = (ImageView) v.findViewById(AppHelper.IdRes.achievement_icon);
        levelIndicator = (TextView) v.findViewById(AppHelper.IdRes.achievement_layout_level_indicator);
        clickContainer = (LinearLayout) v.findViewById(AppHelper.IdRes.achievement_layout_click_container);
        backgroundLayout = (RelativeLayout) v.findViewById(AppHelper.IdRes.achievement_layout_color_background);
    }

    public TextView getMainText() {
        return mainText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public TextView getNextText() {
        return nextText;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getSubText() {
        return subText;
    }

    public TextView getLayoutTitle() {
        return layoutTitle;
    }

    public LinearLayout getClickContainer() {
        return clickContainer;
    }

    public RelativeLayout getBackgroundLayout() {
        return backgroundLayout;
    }

    public TextView getLevelIndicator() {
        return levelIndicator;
    }

}
