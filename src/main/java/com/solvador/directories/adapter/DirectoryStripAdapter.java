/*
 * Shows a vertical list of DirectorySection strips, each with a title, an optional description and
 * its own nested two-column grid. On each bind a new DirectoryItemAdapter is built through
 * DirectoryViewBinder.setupStripGrid and recorded under the section id, so later item events and
 * refreshes can reach the grid that shows a record. onItemUpdated routes an event to the first
 * matching strip, and releaseAll redraws every recorded grid.
 */
package com.solvador.directories.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvador.core.bus.events.ItemEvent;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.model.DirectorySection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView adapter showing directory sections as titled strips, each with its own item grid
 */
public class DirectoryStripAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<DirectorySection> items;
    private FragmentManager fragmentManager;
    /**
     * Maps a section id to the grid adapter from its latest bind; rebinding the same section
     * replaces the entry, so ids are expected to be unique per section.
     */
    private HashMap<Long, DirectoryItemAdapter> holders;


    public DirectoryStripAdapter(Context context, ArrayList<DirectorySection> items, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.holders = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(DirectoryResources.Layout.fragment_directory_strip, parent, false);
        // The inner grid layout is inflated with the strip view as parent only for layout params,
        // then added to the container by hand, so StripViewHolder can find the nested RecyclerView
        // when it is built.
        View stripRecycler = LayoutInflater.from(context).inflate(DirectoryResources.Layout.strip_directory_recycler_layout, (ViewGroup)view, false);
        LinearLayout container = (LinearLayout)view.findViewById(DirectoryResources.ViewIds.fragment_strip_container);
        container.addView(stripRecycler);

        return new StripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StripViewHolder stripHolder = (StripViewHolder)holder;
        DirectorySection section = items.get(position);

        bindTexts(stripHolder,section.getTitle(),section.getDescription());
        // The arguments turn off descriptions and new-item checks in the cards; position 0 is
        // passed but not used for scrolling here.
        DirectoryItemAdapter adapter = DirectoryViewBinder.setupStripGrid(context,section.getItems(),stripHolder.getRecyclerView(),false,false,0);
        holders.put(section.getId(),adapter);
    }

    private void bindTexts(StripViewHolder holder, String title, String description)
    {
        // A null or whitespace-only description hides the view with GONE, so it takes no space;
        // for example, "  " is hidden and "Info" is shown.
        if(description == null || description.trim().equals("")){
            holder.getDescriptionView().setVisibility(View.GONE);
        }
        else{
            holder.getDescriptionView().setVisibility(View.VISIBLE);
            holder.getDescriptionView().setText(description);
        }
        holder.getTitleView().setText(title);
    }

    @Override
    public int getItemCount() {
        if(items != null)
            return items.size();
        else
            return 0;

    }

    /**
     * Searches sections in order and sends the event to the first one that holds the record and
     * has a recorded adapter, then stops, so a record shown in two strips is redrawn only in the
     * first.
     */
    public void onItemUpdated(ItemEvent event)
    {
        for(int i=0; i<items.size();i++)
        {
            // A null entry fails instanceof and is skipped.
            if(items.get(i) instanceof DirectorySection)
            {
                DirectorySection section = (DirectorySection)items.get(i);
                if(section.getItems().contains(event.getItem())){
                    if(holders.containsKey(section.getId()))
                    {
                        holders.get(section.getId()).onItemUpdated(event);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Calls refresh on each recorded grid adapter, which redraws every cell; the map itself is
     * kept.
     */
    public void releaseAll()
    {
        for(Map.Entry<Long, DirectoryItemAdapter> entry : holders.entrySet()) {
            entry.getValue().refresh();
        }
    }

}
