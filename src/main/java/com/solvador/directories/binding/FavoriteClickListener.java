/*
 * Toggles one content item's favorite status on a ToggleButton click, using the button's checked
 * state after the click to choose between adding and removing. Each change is applied in turn to
 * FavoriteCache, the in-memory map taken from FavoriteCache.getCache at construction,
 * FavoriteTransactions, and the server through ApiSyncHelper.
 */
package com.solvador.directories.binding;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.dao.FavoriteCache;
import com.solvador.core.dao.FavoriteTransactions;
import com.solvador.core.model.ContentReference;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.event.FolderEvent;

import java.util.concurrent.ConcurrentHashMap;

public class FavoriteClickListener implements View.OnClickListener {

    private Context context;
    private ContentReference favoriteItem;
    /**
     * Keyed by FavoriteCache.toKey, so puts and removes change the map returned by getCache.
     */
    private ConcurrentHashMap<String, ContentReference> favoriteItems;
    /**
     * When true, a removal also posts a FolderEvent for the item.
     */
    private boolean postRemovalEvent;

    public FavoriteClickListener(Context context, long contentId, int contentTypeId, boolean postRemovalEvent) {
        this.context = context;
        favoriteItem = new ContentReference(contentId, contentTypeId);
        favoriteItems = FavoriteCache.getCache(context);
        this.postRemovalEvent = postRemovalEvent;
    }

    @Override
    public void onClick(View view) {
        FavoriteCache favoriteCache = new FavoriteCache();
        FavoriteTransactions favoriteTransactions = new FavoriteTransactions();
        // The clicked view must be a ToggleButton, or the cast throws; the button has already
        // toggled, so isChecked gives the new state.
        ToggleButton toggleButton = (ToggleButton) view;
        if (toggleButton.isChecked()) {
            Toast.makeText(context, DirectoryResources.StringIds.fav_added, Toast.LENGTH_SHORT).show();
            favoriteCache.addFavorite(context, favoriteItem);
            favoriteItems.put(FavoriteCache.toKey(favoriteItem), favoriteItem);
            favoriteTransactions.setFavorite(context, favoriteItem, true);
            ApiSyncHelper.addFavorite(context, favoriteItem);
        } else {
            Toast.makeText(context, DirectoryResources.StringIds.fav_removed, Toast.LENGTH_SHORT).show();
            favoriteCache.removeFavorite(context, favoriteItem.getContentId(), favoriteItem.getContentTypeId());
            favoriteItems.remove(FavoriteCache.toKey(favoriteItem));
            // The FolderEvent is posted only on removal, and before the transaction and the server
            // call.
            if (postRemovalEvent) {
                EventBusProvider.getBus().post(new FolderEvent(favoriteItem));
            }
            favoriteTransactions.setFavorite(context, favoriteItem, false);
            ApiSyncHelper.removeFavorite(context, favoriteItem);
        }
    }
}
