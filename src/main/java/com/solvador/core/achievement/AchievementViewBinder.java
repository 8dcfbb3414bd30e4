/*
 * Fills an AchievementViewHolder's views from one Achievement. bindViewHolder sets the header,
 * level text, date, title and next-level text. It then hands the sub text, icon, background and
 * click handling to private helpers that switch on the achievement's type and level. A value of 0
 * marks a placeholder row, which gets the default typeface, prefix-only sub text and the
 * no-achievement icon and background. Clicking the row posts an AchievementEvent carrying the type
 * on the event bus.
 */
package com.solvador.core.achievement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.AppHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.AchievementEvent;
import com.solvador.core.display.AppUtils;

import java.util.GregorianCalendar;

public class AchievementViewBinder {

    public AchievementViewBinder(){

    }

    public void bindViewHolder(Context ctx, AchievementViewHolder holder, final Achievement a, boolean showTitle, boolean fsOverview){

        // With showTitle and fsOverview both true, the title is neither set nor hidden and keeps
        // what the layout already shows.
        if(showTitle){
            if(!fsOverview){
                // Show header
                holder.getLayoutTitle().setText(ctx.getResources().getString(AppHelper.StringRes.your_achievement));
            }
        } else {
            holder.getLayoutTitle().setVisibility(View.GONE);
        }

        // e.g. value 102 in a five-level table reads "Level 2 of 5".
        String indicatorText = "Level " + AchievementManager.getLevel(a) + " of " + a.getLevelCount();
        holder.getLevelIndicator().setText(indicatorText);

        // 0 means no unlock time, so the date is cleared rather than formatted as the epoch start.
        if(a.getUnlockTime() != 0){
            // set up date
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(a.getUnlockTime());
            holder.getDateText().setText(AppUtils.formatDate(cal));
        } else {
            holder.getDateText().setText("");
        }

        // Only placeholders switch to the default typeface; other rows leave the typeface
        // untouched.
        if(a.getValue() == 0){
            // Placeholder
            holder.getMainText().setTypeface(Typeface.DEFAULT);
        }
        holder.getMainText().setText(a.getTitle());

        // Null, empty or whitespace-only next titles clear the text. The "None" that
        // findAchievement sets at the top level is shown with the prefix.
        if(!(a.getNextTitle() == null || a.getNextTitle().trim().equals(""))){
            String nextPrefix = ctx.getString(AppHelper.StringRes.next_level_prefix) + " ";
            holder.getNextText().setText(nextPrefix + a.getNextTitle());
        } else {
            holder.getNextText().setText("");
        }

        // Sub Text
        bindSubText(ctx, holder.getSubText(), a);

        // Icon
        bindIcon(ctx, holder.getIcon(), a);

        // Background
        bindBackground(ctx, holder.getBackgroundLayout(), a);

        // Click listener
        bindClickListener(a, holder);

    }

    private void bindSubText(Context ctx, TextView tv, Achievement a){
        switch(a.getType()) {
            case 1:
                // MM Achievement

                // sub text
                String subText = "";
                subText += ctx.getString(AppHelper.StringRes.marketing_material_text_prefix);
                // Progress is appended only for a real achievement; progress 12 gives the prefix,
                // then " : 12 ", then the suffix.
                if (!(a.getValue() == 0)) {
                    // Real achievement
                    subText += " : " + a.getProgress() + " " + ctx.getString(AppHelper.StringRes.shared_text_suffix);
                }
                tv.setText(subText);
                break;
            case 2:
                // FS Achievement

                // sub text
                String fsSubText = "";
                fsSubText += ctx.getString(AppHelper.StringRes.fund_selector_text_prefix);
                if (!(a.getValue() == 0)) {
                    // Real achievement
                    fsSubText += " : " + a.getProgress() + " " + ctx.getString(AppHelper.StringRes.selected_text_suffix);
                }
                tv.setText(fsSubText);
                break;
            // Types other than 1 and 2 get empty sub text.
            default:
                tv.setText("");
                break;
        }
    }

    private void bindIcon(Context ctx, ImageView imageView, Achievement a){

        Resources res = ctx.getResources();

        Drawable icon;

        // Level 0 gets the no-achievement icon, levels 1 to 4 their own icons, and every other
        // level, including 5 and above, the level 5 icon.
        if(AchievementManager.getLevel(a) == 0){
            icon = res.getDrawable(AppHelper.CoreDrawables.no_achievement);
        } else if (AchievementManager.getLevel(a) == 1){
            icon = res.getDrawable(AppHelper.CoreDrawables.achievement_1);
        } else if (AchievementManager.getLevel(a) == 2) {
            icon = res.getDrawable(AppHelper.CoreDrawables.achievement_2);
        } else if (AchievementManager.getLevel(a) == 3) {
            icon = res.getDrawable(AppHelper.CoreDrawables.achievement_3);
        } else if (AchievementManager.getLevel(a) == 4) {
            icon = res.getDrawable(AppHelper.CoreDrawables.achievement_4);
        } else {
            icon = res.getDrawable(AppHelper.CoreDrawables.achievement_5);
        }

        Picasso.with(ctx)
                .load("null")
                .placeholder(icon)
                .into(imageView);

    }

    private void bindBackground(Context ctx, RelativeLayout backgroundLayout, Achievement a){
        Resources res = ctx.getResources();
        // Value 0 wins over type, so all placeholders share one color. A type outside 1 to 3
        // leaves the background as it was.
        if(a.getValue() == 0){
            // No Achievement
            backgroundLayout.setBackgroundColor(res.getColor(AppHelper.ColorRes.no_achievement_background));
        } else if (a.getType() == 1){
            backgroundLayout.setBackgroundColor(res.getColor(AppHelper.ColorRes.achievement_mm_background));
        } else if (a.getType() == 2){
            backgroundLayout.setBackgroundColor(res.getColor(AppHelper.ColorRes.achievement_fs_background));
        } else if(a.getType() == 3){
            backgroundLayout.setBackgroundColor(res.getColor(AppHelper.ColorRes.achievement_qz_background));
        }
    }

    /**
     * a is final so the anonymous listener can capture it. Each bind replaces the container's
     * previous listener.
     */
    private void bindClickListener(final Achievement a, AchievementViewHolder holder){
        holder.getClickContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fire Bus Event
                EventBusProvider.getBus().post(new AchievementEvent(a.getType()));
            }
        });
    }

}
