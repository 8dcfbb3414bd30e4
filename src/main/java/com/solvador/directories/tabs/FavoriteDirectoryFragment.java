/*
 * Builds the favorites screen. It resolves every favorite from FavoriteCache into records, sorts
 * them by content type into the four DirectoryData lists, and feeds that data to a tabbed
 * ViewPager. loadData has to run before setupPager, because the pager adapter takes data when it
 * is created. The POSITION argument sets the starting tab.
 */
package com.solvador.directories.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.dao.ContentRepository;
import com.solvador.core.dao.FavoriteCache;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.model.DirectoryData;

import java.util.ArrayList;

public class FavoriteDirectoryFragment extends Fragment{

    private TabsPagerAdapter pagerAdapter;
    private DirectoryData data;

    /**
     * instantiate is Fragment's static factory, reached here through DirectoryListFragment. The
     * class name passed in makes the result a FavoriteDirectoryFragment.
     */
    public static Fragment newInstance(Context context, int position) {
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        return  DirectoryListFragment.instantiate(context, FavoriteDirectoryFragment.class.getName(), args);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		LayoutInflater localInflater = LayoutInflater.from(getContext());
		View view = localInflater.inflate(DirectoryResources.layout.fragment_favorite_directory, parent, false);
		loadData(getContext());
		// If POSITION is missing, the first tab opens.
		setupPager(view, getArguments().getInt("POSITION", 0));
		return view;
	}

	public void loadData(Context context){
		ContentRepository contentRepository = new ContentRepository();
		ArrayList<BaseRecord> favorites = contentRepository.resolveContents(context, FavoriteCache.getAllFavorites(context));

		// All four lists start empty, so a type with no favorites still gets a list, and its tab
		// shows the placeholder.
		data = new DirectoryData();
		data.setInfos(new ArrayList<DirectoryRecord>());
		data.setGroups(new ArrayList<PosterRecord>());
		data.setTags(new ArrayList<VideoRecord>());
		data.setItems(new ArrayList<BaseRecord>());

		// favoriler tiplerine göre ilgili listelere dağıtılıyor
		for (int i = 0; i< favorites.size(); i++){
			// Content types 1 to 4 pick the list, and any other type is dropped. The casts expect
			// each type to arrive as its matching record class, otherwise ClassCastException.
			switch (favorites.get(i).getContentType()){
				// For example, a type 2 favorite lands in groups, which tab 0 shows under the
				// title Poster. A type 1 favorite lands in infos, which tab 3 shows as Folder.
				case 1:
					data.getInfos().add((DirectoryRecord) favorites.get(i));
					break;
				case 2:
					data.getGroups().add((PosterRecord) favorites.get(i));
					break;
				case 3:
					data.getTags().add((VideoRecord) favorites.get(i));
					break;
				case 4:
					data.getItems().add(favorites.get(i));
					break;
			}
		}
	}

    private void setupPager(View view, int position){
        ViewPager pager = (ViewPager) view.findViewById(DirectoryResources.ViewIds.fragment_favorite_directory_pager);
        TabLayout tabLayout = (TabLayout)view.findViewById(DirectoryResources.ViewIds.fragment_favorite_directory_tabs);
        // The child fragment manager owns the tab fragments, so they live inside this fragment
        // rather than directly in the activity.
        pagerAdapter = new TabsPagerAdapter(getContext(), getChildFragmentManager(), data);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(DirectoryResources.color.white));
        tabLayout.setupWithViewPager(pager);
    }
}
