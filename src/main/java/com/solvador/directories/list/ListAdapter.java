/*
 * Feeds a RecyclerView list from a record list, inflating list_item views held in ListViewHolder.
 * On each bind it resolves the record's status and new flag and hands them to DirectoryViewBinder.
 * It then wires the card tag, click, favorite toggle and options menu through DirectoryHelper. The
 * list and status map are kept by reference, so the owner's later changes appear once a notify
 * call runs.
 */
package com.solvador.directories.list;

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

public class ListAdapter extends RecyclerView.Adapter {

	private Context context;
	private ArrayList<BaseRecord> items;
	private ConcurrentHashMap<String, ContentReference> statuses;
	private boolean showOptions;

	/**
	 * showOptions is not used for drawing; it is forwarded to each favorite listener in
	 * onBindViewHolder.
	 */
	public ListAdapter(Context context, ArrayList<BaseRecord> items,
                       ConcurrentHashMap<String, ContentReference> statuses, boolean showOptions) {
        this.context = context;
        this.items = items;
        this.statuses = statuses;
        this.showOptions = showOptions;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ListViewHolder(inflater.inflate(DirectoryResources.layout.list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bağlanan modeller bundan sonra bind işlemi ile doldurulacak.
		BaseRecord rec = items.get(position);

		// Status is keyed by id and content type. It is null when the map has no entry for this record.
		ContentReference status = statuses.get(FavoriteCache.toKey(rec.getId(), rec.getContentType()));
		// isNew is computed on every bind, so the new state follows the repository at bind time,
		// not the state when the adapter was built.
		boolean isNew = ContentRepository.hasNewItemOfType(context, rec.getId(), rec.getContentType());
		DirectoryViewBinder.bindListItem(context, holder, rec, status, isNew);

		// öğe menüyü bağlama
		ListViewHolder item = (ListViewHolder) holder;
		// The cast holds because onCreateViewHolder only builds ListViewHolder. The card is tagged
		// with the list and position before its click listener is set.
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
	 * Only the first index equal to item by equals is refreshed, and an absent record is ignored.
	 */
	public void refreshItem(BaseRecord item) {
		if (items.contains(item))
			notifyItemChanged(items.indexOf(item));
	}
}
