/*
 * Holds the views of one leaderboard row, looked up once when the holder is built, so that
 * LeaderBoardAdapter can rebind recycled rows without searching the layout again.
 */
package com.dalterix.solvador.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.covermore.R;

public class LeaderBoardItemHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView title;
    private TextView date;
    /**
     * Receives one inflated child view per leaderboard entry; the adapter empties it on each bind.
     */
    private LinearLayout container;

    public LeaderBoardItemHolder(View itemView) {
        super(itemView);

        container = (LinearLayout) itemView.findViewById(R.id.leader_board_item_container);
        icon = (ImageView) itemView.findViewById(R.id.leader_board_item_header_icon);
        title = (TextView) itemView.findViewById(R.id.leader_board_item_header_title);
        date = (TextView) itemView.findViewById(R.id.leader_board_item_header_date);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDate() {
        return date;
    }

    public LinearLayout getContainer() {
        return container;
    }

}
