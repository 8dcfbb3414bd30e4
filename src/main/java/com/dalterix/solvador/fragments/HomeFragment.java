/*
 * Builds the home screen as a vertical RecyclerView of HomeItem rows, loaded once by
 * HomeItemLoader. It turns the adapter's click callbacks into activity launches, directory
 * openings and usage counts. The fragment is registered on the shared EventBus only between
 * onStart and onStop. While registered, sticky events rewrite text on banner and titled rows in
 * place inside items and then redraw the changed index, so row positions are taken to match
 * indices in items. Each sticky handler removes its event first, so it is not delivered again at
 * the next registration.
 */
package com.dalterix.solvador.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalterix.solvador.activity.BaseDirectoryActivity;
import com.dalterix.solvador.activity.DailyChallengePerformanceActivity;
import com.dalterix.solvador.adapter.HomeAdapter;
import com.dalterix.solvador.adapter.CalculatorEvent;
import com.dalterix.solvador.rows.StockBannerEvent;
import com.dalterix.solvador.rows.HeadlineEvent;
import com.dalterix.solvador.rows.FundSearchEvent;
import com.dalterix.solvador.rows.WinnerTextsEvent;
import com.dalterix.solvador.home.BannerItem;
import com.dalterix.solvador.home.BannerList;
import com.dalterix.solvador.home.HomeItem;
import com.dalterix.solvador.home.HomeItemLoader;
import com.dalterix.solvador.home.TitledItem;
import com.dalterix.solvador.leaderboard.LeaderBoardActivity;
import com.dalterix.solvador.utility.HomeActivityHelper;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.FirstGridItemClickEvent;
import com.solvador.core.bus.events.OpenDailyChallengeLeaderboardEvent;
import com.solvador.core.bus.events.OpenMisEvent;
import com.solvador.core.bus.events.OpenQuotationEvent;
import com.solvador.core.bus.events.ProfileImageModifiedEvent;
import com.solvador.core.bus.events.MisDataEvent;
import com.solvador.core.display.ItemSpacingDecoration;
import com.solvador.covermore.R;
import com.solvador.directories.DirectoryLauncher;
import com.solvador.mfadvisor.model.SlotInfo;
import com.solvador.mfadvisor.mis.MisActivity;
import com.solvador.mfadvisor.plan_info.activity.TabActivity;
import com.solvador.mfadvisor.quotation_and_issuance.QuotationActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements HomeAdapter.OnHomeActionListener {

    private RecyclerView recyclerView;
    /**
     * The same list is handed to the adapter. The sticky handlers change its entries and use its
     * indices as adapter positions, so reordering it without notifying the adapter would redraw
     * the wrong rows.
     */
    private ArrayList<HomeItem> items;
    private HomeAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        // Sticky events posted while the fragment was stopped are delivered as soon as this
        // registration completes.
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        // Pairs with onStart, so no subscriber here runs while stopped. Sticky events posted in
        // the meantime wait for the next registration.
        EventBusProvider.getBus().unregister(this);
        super.onStop();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come after the view exists, because setupRecyclerView looks up its views through
        // getView().
        setupRecyclerView();


    }

    private synchronized void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Throws NullPointerException if the fragment's view has not been created yet.
        recyclerView = (RecyclerView) getView().findViewById(R.id.home_fragment_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes never resize the RecyclerView itself, so item
        // changes skip relayout of the parent.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views bound, so scrolling back to them skips rebinding.
        recyclerView.setItemViewCacheSize(20);


        RecyclerView.ItemDecoration itemDecoration = new ItemSpacingDecoration(recyclerView.getContext(), R.dimen.margin_0, 2);
        recyclerView.addItemDecoration(itemDecoration);


        items = new ArrayList<HomeItem>();
        // The rows are read once here; after this, only the sticky event handlers below change
        // them.
        items.addAll(HomeItemLoader.loadHomeItems(getContext()));


        adapter = new HomeAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // The adapter reports row clicks back through the OnHomeActionListener methods below.
        adapter.setListener(this);

    }


    @Override
    public void onPresentationClick() {
        startActivity(new Intent(getContext(), DailyChallengePerformanceActivity.class));
    }

    @Override
    public void onLeaderboardClick() {
        startActivity(new Intent(getContext(), LeaderBoardActivity.class));
    }

    @Override
    public void onChallengeClick() {

    }


    /**
     * The action is chosen by id alone; category is never read.
     */
    @Override
    public void onGridItemClick(int category, int id) {
        if ("mf_rm".equals("mf_rm")) {
            // Ids 0 to 3 open a directory and count a usage event. Ids 4 to 6 only open a
            // directory, and any other id does nothing. For example, id 2 opens directory 48 and
            // counts a Testimonials click.
            switch (id) {
                case 0:
                    DirectoryLauncher.open(getActivity(), 55L);
                    AnalyticsTracker.getInstance(getContext()).countUsage("Click From Home - Marketing Collateral");
                    break;

                case 1:
                    DirectoryLauncher.open(getActivity(), 7L);
                    AnalyticsTracker.getInstance(getContext()).countUsage("Click From Home - Objection Handling");
                    break;

                case 2:
                    DirectoryLauncher.open(getActivity(), 48L);
                    AnalyticsTracker.getInstance(getContext()).countUsage("Click From Home - Testimonials");
                    break;

                case 3:
                    DirectoryLauncher.open(getActivity(), 20L);
                    AnalyticsTracker.getInstance(getContext()).countUsage("Click From Home - Appreciation");
                    break;

                case 4:
                    DirectoryLauncher.open(getActivity(), 10L);
                    break;

                case 5:
                    DirectoryLauncher.open(getActivity(), 56L);
                    break;

                case 6:
                    DirectoryLauncher.open(getActivity(), 65L);
                    break;
            }
        } else {
            switch (id) {
                case 0:
                    EventBusProvider.getBus().postSticky(new FirstGridItemClickEvent());
                    break;

                case 1:
                    startActivity(new Intent(getContext(), BaseDirectoryActivity.class));
                    break;

                case 2:
                    EventBusProvider.getBus().postSticky(new CalculatorEvent());
                    break;
            }
        }
    }


    /**
     * Opens TabActivity on the tab numbered by id, passing the slot's limit as planId. Id 4
     * instead opens the poster directory and starts no activity. Ids 1, 2, 4 and 5 also count a
     * usage event keyed by the slot code. An id outside 0 to 5 still starts TabActivity with
     * planId, but without a selectTab extra.
     */
    @Override
    public void onPlanClick(int id, SlotInfo slotInfo) {
        Intent intent = new Intent(getContext(), TabActivity.class);
        // The limit serves both as the planId extra and as the key for getPosterDirectoryId.
        int planId = slotInfo.getLimit();

        switch (id) {
            case 0:
                intent.putExtra("selectTab", 0);
                break;

            case 1:
                intent.putExtra("selectTab", 1);
                AnalyticsTracker.getInstance(getContext()).countUsage("Sales Pitch: " + slotInfo.getCode());
                break;

            case 2:
                intent.putExtra("selectTab", 2);
                AnalyticsTracker.getInstance(getContext()).countUsage("Unique Coverage: " + slotInfo.getCode());
                break;

            case 3:
                intent.putExtra("selectTab", 3);
                break;

            case 4:
                // Example: a limit of 2 maps to directory 53. A limit of 4, 5 or any other value
                // gives -1, which shows the toast instead.
                int directoryId = getPosterDirectoryId(planId);
                if (directoryId != -1) {
                    DirectoryLauncher.open(getActivity(), directoryId);
                } else {
                    Toast.makeText(getContext(), "Posters not available", Toast.LENGTH_SHORT).show();
                }
                // Counted whether or not posters were available.
                AnalyticsTracker.getInstance(getContext()).countUsage("Posters Button Tapped: " + slotInfo.getCode());
                break;

            case 5:
                intent.putExtra("selectTab", 5);
                AnalyticsTracker.getInstance(getContext()).countUsage("FAQs: " + slotInfo.getCode());
                break;
        }

        // Only the poster case skips TabActivity, because its action has already happened above.
        if (id != 4) {
            intent.putExtra("planId", planId);
            startActivity(intent);
        }
    }


    /**
     * position indexes items directly, so it must point at a BannerItem; any other HomeItem there
     * throws ClassCastException.
     */
    @Override
    public void onBannerClick(int position) {
        BannerItem bannerItem = (BannerItem) items.get(position);

        String target = bannerItem.getActionTarget();
        // For an object value, String.valueOf turns a null extra into the text "null" rather than
        // passing null.
        HomeActivityHelper.handleDeepLink(getActivity(), target, String.valueOf(bannerItem.getExtraData()));

    }


    /**
     * Limits 1, 2 and 3 map to 52, 53 and 54. Every other limit, including 4 and 5, gives -1,
     * which onPlanClick treats as no posters.
     */
    private int getPosterDirectoryId(int limit) {
        switch (limit) {
            case 1:
                return 52;
            case 2:
                return 53;
            case 3:
                return 54;
            case 4:
                return -1;
            case 5:
                return -1;
        }
        return -1;
    }


    /**
     * Uses EventBus's default posting mode, so it runs on whichever thread posted the event.
     */
    @Subscribe
    public void openDailyChallengeLeaderboard(OpenDailyChallengeLeaderboardEvent event) {
        onLeaderboardClick();
    }


    /**
     * Scrolls the list so the grid row's filter view sits 4 dp below the RecyclerView's top.
     * getChildAt counts the currently attached child views, not adapter positions, so the row
     * found at index 2 depends on the current scroll. Any exception, such as a row without
     * layout_filter, is caught and leaves the list where it is.
     */
    @Subscribe
    public void onFundSearchClicked(FundSearchEvent event) {
        try {
            View grid = recyclerView.getChildAt(2);
            if (grid != null) {
                View filer = grid.findViewById(R.id.layout_filter);
                // Converts 4 dp to pixels for the screen density; for example, 8 px at density
                // 2.0.
                final int defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                // Example: grid top 600, filter top 40, padding 10 and margin 8 px give a target
                // of 642. With the RecyclerView's top at 100, the list scrolls by 542 px.
                final int target = grid.getTop() + filer.getTop() + filer.getPaddingTop() - defaultMargin;
                final int screen = recyclerView.getTop();
                // A target at or above the RecyclerView's top causes no scroll.
                if (target > screen) {
                    // Posting to the view queues the scroll on the UI thread, even when the event
                    // arrived on another thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollBy(0, target - screen);
                        }
                    });
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * A sticky event delivered on the main thread, so one posted while stopped still opens
     * QuotationActivity on the next onStart. Removing it first keeps it from reopening the
     * activity at later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOpenQuotationEvent(OpenQuotationEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        Intent intent = new Intent(getContext(), QuotationActivity.class);
        startActivity(intent);
        AnalyticsTracker.getInstance(getContext()).countUsage("Click From Home - Select and Issue");
    }

    /**
     * Same pattern as onOpenQuotationEvent, opening MisActivity without counting a usage event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOpenMISEvent(OpenMisEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        Intent intent = new Intent(getContext(), MisActivity.class);
        startActivity(intent);
    }

    /**
     * Puts the event text into the description of the first banner typed "stock", in the first
     * BannerList only. The outer break stops the search there even when no stock banner was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCaroselStockStringEvent(StockBannerEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BannerList) {
                ArrayList<BannerItem> bannerItems = ((BannerList) items.get(i)).getItems();
                for (int j = 0; j < bannerItems.size(); j++) {
                    if (bannerItems.get(j).getCaroselType().equals("stock")) {
                        bannerItems.get(j).setDescription(event.getText());
                        // Redraws index i, the BannerList's position, because the whole carousel
                        // is a single adapter row.
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unlike the stock and headline handlers, this does not stop at the first BannerList. Every
     * BannerList has its first "leaderboard" banner's description set to the event's second text,
     * every TitledItem gets the first text as its subtitle, and each change redraws its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCaroselWinnerStringEvent(WinnerTextsEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BannerList) {
                ArrayList<BannerItem> bannerItems = ((BannerList) items.get(i)).getItems();
                for (int j = 0; j < bannerItems.size(); j++) {
                    if (bannerItems.get(j).getCaroselType().equals("leaderboard")) {
                        bannerItems.get(j).setDescription(event.getSecond());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (items.get(i) instanceof TitledItem) {
                ((TitledItem) items.get(i)).setSubtitle(event.getFirst());
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the first "news" banner's title and description from the event's key and value. When
     * either is empty, the banner keeps its old text and nothing is redrawn, though the event is
     * still consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCaroselHeadlineStringEvent(HeadlineEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BannerList) {
                ArrayList<BannerItem> bannerItems = ((BannerList) items.get(i)).getItems();
                for (int j = 0; j < bannerItems.size(); j++) {
                    if (bannerItems.get(j).getCaroselType().equals("news")) {
                        if (!event.getKey().equals("") && !event.getValue().equals("")) {
                            bannerItems.get(j).setTitle(event.getKey());
                            bannerItems.get(j).setDescription(event.getValue());
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMisDataFetched(MisDataEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        // Stores nothing; it rebinds row 0 so the adapter reads that row's data again.
        adapter.notifyItemChanged(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProfileImageModified(ProfileImageModifiedEvent event) {
        EventBusProvider.getBus().removeStickyEvent(event);
        // Same as onMisDataFetched: row 0 is rebound.
        adapter.notifyItemChanged(0);
    }
}
