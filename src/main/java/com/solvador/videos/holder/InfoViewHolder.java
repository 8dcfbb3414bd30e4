/*
 * Holds the info row's title, subtitle and action views, found once by id in the constructor so
 * binding code reuses them through the getters instead of searching the row again. A layout
 * missing one of these ids leaves that field null.
 */
package com.solvador.videos.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvador.videos.R;

/**
 * The shown video's title and description, with the button that plays it.
 */
public class InfoViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private View actionView;

    public InfoViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.video_info_title);
        subtitleView = (TextView) itemView.findViewById(R.id.video_info_subtitle);
        actionView = itemView.findViewById(R.id.video_info_action);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public View getActionView() {
        return actionView;
    }
}
