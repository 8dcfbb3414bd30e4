/*
 * Caches the views of one strip row: a title, a description and the nested RecyclerView that holds
 * the strip's grid. The lookups run once in the constructor, and the RecyclerView is found only
 * because DirectoryStripAdapter adds the strip recycler layout into the container before it builds
 * this holder.
 */
package com.solvador.directories.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.directories.DirectoryResources;

public class StripViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout container;
    private RecyclerView recyclerView;


    public StripViewHolder(View itemView) {
        super(itemView);

        this.titleView = (TextView)itemView.findViewById(DirectoryResources.ViewIds.fragment_strip_title);
        this.descriptionView = (TextView)itemView.findViewById(DirectoryResources.ViewIds.fragment_strip_description);
        this.container = (LinearLayout)itemView.findViewById(DirectoryResources.ViewIds.fragment_strip_container);
        this.recyclerView = (RecyclerView)itemView.findViewById(DirectoryResources.ViewIds.genric_directory_recycler_view);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }
}
