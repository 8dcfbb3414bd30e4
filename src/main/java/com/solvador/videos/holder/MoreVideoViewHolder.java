/*
 * Holds a more-videos row's title and thumbnail, looked up once when the holder is built.
 * getActionView returns the whole row rather than a child, so a click listener set through it
 * answers a tap anywhere on the row.
 */
package com.solvador.videos.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvador.videos.R;

/**
 * Another video: its thumbnail and title; a tap on the row shows it.
 */
public class MoreVideoViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private ImageView thumbnailView;

    public MoreVideoViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.more_video_title);
        thumbnailView = (ImageView) itemView.findViewById(R.id.more_video_thumbnail);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    public View getActionView() {
        return itemView;
    }
}
