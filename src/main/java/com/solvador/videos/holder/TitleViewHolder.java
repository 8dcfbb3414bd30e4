package com.solvador.videos.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The "more videos" heading row; its text comes from the layout.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
