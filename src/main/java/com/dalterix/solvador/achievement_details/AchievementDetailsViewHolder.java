/*
 * Holds the five child views of one achievement-detail row. They are looked up once per inflated
 * row, so repeated binds of a recycled row skip findViewById.
 */
package com.dalterix.solvador.achievement_details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.covermore.R;

public class AchievementDetailsViewHolder extends RecyclerView.ViewHolder{
    RelativeLayout container;
    ImageView image;
    TextView title;
    TextView level;
    TextView date;

    public AchievementDetailsViewHolder(View itemView) {
        super(itemView);

        // The casts must match the view types in the row layout, or construction throws
        // ClassCastException.
        container= (RelativeLayout) itemView.findViewById(R.id.achievement_details_item_container);
        image=(ImageView)itemView.findViewById(R.id.achievement_details_item_image);
        title=(TextView)itemView.findViewById(R.id.achievement_details_item_title);
        level=(TextView)itemView.findViewById(R.id.achievement_details_item_level);
        date=(TextView)itemView.findViewById(R.id.achievement_details_item_date);

    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getLevel() {
        return level;
    }

    public TextView getDate() {
        return date;
    }

    public RelativeLayout getContainer() {
        return container;
    }
}
