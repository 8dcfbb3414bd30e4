/*
 * Binds the records of one strip into a RecyclerView grid of cards. Each cell is inflated once as
 * a GridViewHolder, then filled on every bind by DirectoryViewBinder.bindGridItem and wired by
 * DirectoryHelper for click, favorite and options actions. The record list and favorites map are
 * held by reference, so changes made elsewhere show up on the next bind or refresh.
 */
package com.solvador.directories.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.FavoriteCache;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.ContentReference;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.grid.GridViewHolder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Grid adapter for one strip. Favorites are looked up on each bind, keyed by
 * FavoriteCache.toKey(id, contentType).
 */
public class DirectoryItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<BaseRecord> items;
    /**
     * Favorites map shared with the caller; a record counts as a favorite when it has an entry
     * under FavoriteCache.toKey(id, contentType), and a missing entry leaves the favorite button
     * unchecked.
     */
    private ConcurrentHashMap<String, ContentReference> favorites;
    private boolean showDescription = true;
    private boolean checkFavorites = false;

    public DirectoryItemAdapter(Context context, ArrayList<BaseRecord> items, boolean showDescription, boolean checkFavorites, ConcurrentHashMap<String, ContentReference> favorites) {
        this.context = context;
        this.items = items;
        this.favorites = favorites;
        this.showDescription = showDescription;
        this.checkFavorites = checkFavorites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(DirectoryResources.Layout.strip_item, parent, false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BaseRecord item = items.get(position);
        // The repository is queried only when checkFavorites is on; otherwise every cell is bound
        // with isNewItem false, so no banner is drawn.
        boolean isNewItem = checkFavorites ? ContentRepository.hasNewItemOfType(context, item.getId(),item.getContentType()) : false;
           DirectoryViewBinder.bindGridItem(context,holder,item,favorites.get(FavoriteCache.toKey(item.getId(), item.getContentType())),isNewItem,showDescription);


        GridViewHolder h = (GridViewHolder)holder;
        // The tag stores the whole list and this position, so the shared click listener set next
        // can find the tapped record without keeping state here.
        DirectoryHelper.setItemTag(h.getCard(), items, position);
        DirectoryHelper.setItemClickListener(h.getCard());
        DirectoryHelper.setFavoriteListener(context, h.getFavoriteButton(), item.getId(), item.getContentType(), false);
        DirectoryHelper.setItemOptionsMenu(context, h.getOptionsButton(), item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh() { notifyDataSetChanged(); }

    /**
     * Redraws only the cell holding the event's record; a record not in this strip leaves the grid
     * alone.
     */
    public void onItemUpdated(ItemEvent event)
    {
        // contains and indexOf compare with equals, so a match needs an equal record rather than
        // the same instance; with duplicates, only the first match is redrawn.
        if(items.contains(event.getItem())){
            notifyItemChanged(items.indexOf(event.getItem()));
        }
    }

}
