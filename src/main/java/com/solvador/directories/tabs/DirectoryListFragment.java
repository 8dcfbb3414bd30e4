/*
 * Shows one tab's records in a grid and keeps it in step with bus events. newInstance picks one
 * DirectoryData list by tab position and stores it in the arguments. onCreateView reads it back
 * and either builds the recycler through DirectoryViewBinder or shows the empty placeholder. While
 * the fragment is started it is registered on the event bus: a FolderEvent removes the matching
 * record, and a sticky ItemEvent refreshes that record's row. Both handlers work on items as set
 * by onCreateView.
 */
package com.solvador.directories.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.ContentReference;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryViewBinder;
import com.solvador.directories.event.FolderEvent;
import com.solvador.directories.model.DirectoryData;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment olan sayfa şablonu
 * Dizin tipine göre gelen liste farklılaşıyor
 * Ana direktoryden ayrılmış olan tablarda bulunduruluyor
 *
 * Bir tarafta FavoriteCache sınıfı ile yönetilen favoriler bulunuyor
 */

public class DirectoryListFragment extends Fragment {

    //region Değişkenler
	//-----------------------------------------------------------------------------------------------
	private RecyclerView.Adapter adapter;
	/**
	 * Holds the list read back from the arguments; removeItem edits it in place.
	 */
	private ArrayList<BaseRecord> items;
    //-----------------------------------------------------------------------------------------------
    //endregion

    //region Oluşturma
    //-----------------------------------------------------------------------------------------------
    public static DirectoryListFragment newInstance(Context context, DirectoryData data, int position) {
        // Position 0 maps to groups, 1 to tags, 2 to items and 3 to infos, which TabsPagerAdapter
        // titles Poster, Video, Pdf and Folder. Any other position stores nothing under "data", so
        // the fragment later shows the empty placeholder.
        Bundle args = new Bundle();
        switch (position){
	        case 0:
                args.putSerializable("data",data.getGroups());
		        break;
            case 1:
                args.putSerializable("data",data.getTags());
                break;
            case 2:
                args.putSerializable("data",data.getItems());
                break;
            case 3:
                args.putSerializable("data",data.getInfos());
                break;

        }
        // Fragment.instantiate builds the instance by class name and sets args as its arguments,
        // so the list is restored when the framework recreates the fragment.
        return (DirectoryListFragment) DirectoryListFragment.instantiate(context, DirectoryListFragment.class.getName(), args);
    }
	//-----------------------------------------------------------------------------------------------
	//endregion

	//region Life Cycle
	//-----------------------------------------------------------------------------------------------
	@Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to while the fragment is
        // started. Any sticky ItemEvent posted earlier arrives at registration.
        EventBusProvider.getBus().register((this));
    }

    @Override
    public void onStop() {
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }
	//-----------------------------------------------------------------------------------------------
	//endregion

	//region Yaşam Döngüsü
	//-----------------------------------------------------------------------------------------------

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
	    // With no parent container, no view is built and items stays unset.
	    if (parent == null) return null;
	    items = (ArrayList<BaseRecord>) getArguments().getSerializable("data");
	    View view = inflater.inflate(DirectoryResources.layout.fragment_directory_genric, parent, false);

		// adapter is only created when there is at least one record. An empty or missing list only
		// reveals the placeholder.
		if (items != null && items.size() > 0)
			setupRecycler(getContext(), items,  view);
		else
			view.findViewById(DirectoryResources.ViewIds.favorite_page_empty_placeholder).setVisibility(View.VISIBLE);

	    return view;
    }

    public void setupRecycler(Context context, ArrayList<BaseRecord> items, View view){

	    this.adapter = DirectoryViewBinder.setupGridList(context, items, (RecyclerView) view.findViewById(
			    DirectoryResources.ViewIds.genric_directory_recycler_view), 0, true);
    }
    //-----------------------------------------------------------------------------------------------
    //endregion

	//region Eventler
	//-----------------------------------------------------------------------------------------------

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void removeFavoriteEvent(FolderEvent itemEvent){
		// The event's folder reference selects the record to drop.
		removeItem(itemEvent.getFolder());
	}


	/**
	 * Removes only the first record whose id and content type both match the reference; later
	 * duplicates stay. Shows the placeholder once the list becomes empty.
	 */
	public void removeItem(ContentReference ref) {
		// Removing the record and notifying at the same index i lets the recycler animate just
		// that row. The break keeps i from being used after the list has shifted.
		for (int i = 0; i< items.size();i ++){
			if (items.get(i).getId() == ref.getContentId() && items.get(i).getContentType() == ref.getContentTypeId()){
				items.remove(i);
				adapter.notifyItemRemoved(i);
				break;
			}
		}

		// getContext is null once the fragment is detached, and then the placeholder is left
		// untouched.
		if (items.size() == 0 && getContext() != null)
			getView().findViewById(DirectoryResources.ViewIds.favorite_page_empty_placeholder).setVisibility(View.VISIBLE);
	}


	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshSingleImageIfExists(ItemEvent itemEvent) {
        // Removing the sticky event consumes it, so it is not delivered again at the next
        // registration. The row is refreshed only if this tab's list holds the item, matched by
        // equals.
        EventBusProvider.getBus().removeStickyEvent(itemEvent);
	    if (items.contains(itemEvent.getItem()))
		    adapter.notifyItemChanged(items.indexOf(itemEvent.getItem()));
    }
	//-----------------------------------------------------------------------------------------------
	//endregion


}
