/*
 * Shows marketing material sections in a list that is built on a background thread and handed back
 * to the main thread through the event bus. onCreateView starts a thread running loadSections,
 * which fills the sections field and posts a sticky ContentLoadedEvent. onContentLoadedEvent then
 * builds the RecyclerView and adapter over that same list. Favorite and item events reach the
 * adapter only once it exists.
 */
package com.dalterix.solvador.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ContentLoadedEvent;
import com.solvador.core.bus.events.FavoritesUpdatedEvent;
import com.solvador.core.bus.events.ItemEvent;
import com.solvador.core.dao.ContentRepository;
import com.solvador.core.model.BaseRecord;
import com.solvador.covermore.R;
import com.solvador.directories.adapter.DirectoryStripAdapter;
import com.solvador.directories.model.DirectorySection;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketingMaterialsFragment extends Fragment {

    /**
     * Filled by the loader thread and then given to the adapter that is created on the main
     * thread.
     */
    private ArrayList<DirectorySection> sections;
    /**
     * Null until the first ContentLoadedEvent is handled, so the favorites and item handlers
     * ignore events that arrive earlier.
     */
    private DirectoryStripAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_marketing_materials, container, false);

        // Sections are loaded off the main thread; the list is set up once ContentLoadedEvent arrives
        Thread marketingMaterialsLoaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing is loaded when getContext() returns null.
                if (getContext() != null)
                    loadSections(getContext().getApplicationContext());
            }
        });
        marketingMaterialsLoaderThread.start();

        return v;
    }

    public void loadSections(Context context) {
        // The list is reused across loads and emptied first, so a repeated load doesn't keep the
        // sections of an earlier one.
        if (sections == null) {
            sections = new ArrayList<>();
        } else {
            sections.clear();
        }

        ArrayList<BaseRecord> restOfTheRecords = new ArrayList<>();

        ContentRepository contentRepository = new ContentRepository();
        ArrayList<BaseRecord> posters = contentRepository.getAllPosters(context);
        for (int i = 0; i < posters.size(); i++) {
            BaseRecord poster = posters.get(i);
            // For example, posters A (type 1, three records), B (type 2) and C (type 1, no
            // records) give a section for A and an Other Items section holding B, and C gets no
            // section.
            if (poster.getContentType() == 1) {
                ArrayList<BaseRecord> posterRecords = contentRepository.getPoster(context, poster.getId());

                if (posterRecords.size() == 0)
                    continue;

                sections.add(new DirectorySection(poster.getId(), poster.getTitle(), poster.getSubtitle(), posterRecords));
            } else {
                restOfTheRecords.add(poster);
            }
        }

        if (restOfTheRecords.size() > 0) {
            // Every poster whose content type isn't 1 goes here, after all per-poster sections,
            // with id 0 and an empty subtitle. The section is left out when there are none.
            sections.add(new DirectorySection(0L, "Other Items", "", restOfTheRecords));
        }

        // Posted sticky so that the fragment still receives it if it registers in onStart after
        // this post.
        EventBusProvider.getBus().postSticky(new ContentLoadedEvent());
    }

    private void setupRecyclerView() {
        //Recyclerview init
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.marketing_fragment_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        /* This tells the recyclerview that changes in content to the adapter wont change the height of the RecyclerView,
         * so it doesn't have to measure itself again each time the dataset changes. */
        recyclerView.setHasFixedSize(true);

        /* Keeps more off-screen ViewHolders alive, so views are rebound less often while scrolling. */
        recyclerView.setItemViewCacheSize(20);

        //Adapter init
        adapter = new DirectoryStripAdapter(getContext(), sections, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onContentLoadedEvent(ContentLoadedEvent event) {
        // Removing the sticky event stops it being delivered again on the next onStart, which
        // would otherwise build a new adapter each time the fragment restarts.
        EventBusProvider.getBus().removeStickyEvent(event);

        // setupRecyclerView needs getContext() for the layout manager and adapter, so it is skipped when
        // getContext() is null.
        if (getContext() != null)
            setupRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFavorites(FavoritesUpdatedEvent event) {
        // Before content has loaded there is no adapter, so the event is dropped.
        if (adapter != null)
            adapter.releaseAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshSingleImageIfExists(ItemEvent event) {
        // The sticky ItemEvent is cleared once handled, so if no adapter exists yet the update is
        // lost rather than replayed later.
        EventBusProvider.getBus().removeStickyEvent(event);
        if (adapter != null)
            adapter.onItemUpdated(event);
    }
}
