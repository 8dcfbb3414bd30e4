/*
 * Feeds a RecyclerView grid from a record list, inflating strip_item views held in GridViewHolder.
 * On each bind it looks up the record's status by a key built from id and content type and asks
 * ContentRepository whether the record is new. It passes both to DirectoryViewBinder, then wires
 * the card tag, click, favorite toggle and options menu through DirectoryHelper. The list and
 * status map are kept by reference, so the owner's later changes show up after a notify call.
 */
package com.solvador.directories.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.FavoriteCache;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.ContentReference;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.binding.DirectoryViewBinder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class GridAdapter extends RecyclerView.Adapter {

	private Context context;
	private ArrayList<BaseRecord> items;
	private ConcurrentHashMap<String, ContentReference> statuses;
	private boolean showOptions;

	/**
	 * showOptions is not used for drawing; it is passed on to each favorite listener set up in
	 * onBindViewHolder.
	 */
	public GridAdapter(Context context, ArrayList<BaseRecord> items,
                       ConcurrentHashMap<String, ContentReference> statuses, boolean showOptions) {
		this.context = context;
        this.items = items;
        this.statuses = statuses;
        this.showOptions = showOptions;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new GridViewHolder(inflater.inflate(DirectoryResources.layout.strip_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bağlanan modeller bundan sonra bind işlemi ile doldurulacak.
        BaseRecord rec = items.get(position);
		// Status is null when the map holds no entry for this id and content type key.
		ContentReference status = statuses.get(FavoriteCache.toKey(rec.getId(), rec.getContentType()));
		boolean isNew = ContentRepository.hasNewItemOfType(context, rec.getId(), rec.getContentType());
		DirectoryViewBinder.bindGridItem(context, holder, rec, status, isNew, true);

        // öğe menüsünü bağlama
        GridViewHolder item = (GridViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever builds GridViewHolder. The card gets
        // the list and position as its tag before its click listener is set.
        DirectoryHelper.setItemTag(item.getCard(), items, position);
        DirectoryHelper.setItemClickListener(item.getCard());

        // favori işlemini etkinleştiriyoruz
        DirectoryHelper.setFavoriteListener(context, item.getFavoriteButton(), rec.getId(),
                        rec.getContentType(), showOptions);

		// seçenekler düğmesini etkinleştiriyoruz
		DirectoryHelper.setItemOptionsMenu(context, item.getOptionsButton(), rec);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Refreshes only the first index equal to item by equals. A record that is not in the list is
	 * ignored.
	 */
	public void refreshItem(BaseRecord item) {
		if (items.contains(item))
			notifyItemChanged(items.indexOf(item));
	}
}
