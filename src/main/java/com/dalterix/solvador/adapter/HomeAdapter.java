/*
 * Builds the home screen feed from a list of HomeItem objects. getItemViewType picks a row type
 * for each item by its class, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back and calls its bind with the adapter position. The nested
 * holders read the shared items list and context, and report taps through the single
 * OnHomeActionListener or by posting sticky events on the event bus. One Handler is shared by all
 * holders and runs the deferred layout change after a plan is picked. setListener should be called
 * before rows can be tapped, because most click paths call the listener without a null check.
 */
package com.dalterix.solvador.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterix.solvador.home.BannerItem;
import com.dalterix.solvador.home.BannerList;
import com.dalterix.solvador.home.DividerItem;
import com.dalterix.solvador.home.HeaderItem;
import com.dalterix.solvador.home.HomeItem;
import com.dalterix.solvador.home.ServiceGrid;
import com.dalterix.solvador.home.ShortcutItem;
import com.dalterix.solvador.home.TitledItem;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.OpenMisEvent;
import com.solvador.core.bus.events.OpenQuotationEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.GlideApp;
import com.solvador.core.display.ItemSpacingDecoration;
import com.solvador.core.display.RecyclerTouchListener;
import com.solvador.core.display.Tracker;
import com.solvador.core.data2.SalesPerformance;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvador.mfadvisor.model.SlotInfo;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.util.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the home screen feed. Each HomeItem subtype becomes one row type. The list is held
 * by reference, so callers that change it must notify the adapter themselves.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes returned by getItemViewType and matched in both switches. Only their
     * distinctness matters. The names describe the layout that is inflated, not the item class:
     * for example, a DividerItem gets PRODUCTS_GRID and shows the plan-info layout.
     */
    private static final int BANNER_CAROUSEL = 1;
    private static final int BANNER_HOME     = 4;
    private static final int GRID            = 3;
    private static final int DAILY_CHALLENGE = 5;
    private static final int PRODUCTS_GRID   = 2;
    private static final int SPACER          = 7;
    private static final int MIS_DATA_GRID   = 6;

    /**
     * Null until setListener is called. Only the grid callback checks for null; the banner, plan
     * and challenge callbacks call it directly.
     */
    private OnHomeActionListener listener;
    /**
     * Shared with the caller and read on every bind by position, so holders always see the list as
     * it is at bind time.
     */
    private ArrayList<HomeItem> items;
    private Context context;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the adapter must be built
     * on a thread that has one, normally the main thread.
     */
    private Handler handler;

    public interface OnHomeActionListener {
        void onLeaderboardClick();

        /**
         * gridColumn receives the tapped cell's index in the inner three-column grid, not its
         * column. Index 4 is the middle cell of the second row.
         */
        void onGridItemClick(int position, int gridColumn);

        /**
         * position here is a section code from PlanInfoViewHolder.onClick: 0 presentation, 1 sales
         * pitch, 2 unique coverage, 3 comparison, 4 poster, 5 FAQ. plan is whatever was last
         * selected, and it is null if no plan has been picked yet.
         */
        void onPlanClick(int position, SlotInfo plan);

        /**
         * Receives the adapter position of the tapped BannerItem row.
         */
        void onBannerClick(int position);

        void onPresentationClick();

        void onChallengeClick();
    }

    /**
     * items must be non-null, because preloadBanners iterates it right away. The preload covers
     * only the items present at construction.
     */
    public HomeAdapter(Context context, ArrayList<HomeItem> items) {
        this.items = items;
        this.context = context;
        handler = new Handler();
        preloadBanners();
    }

    public void setListener(OnHomeActionListener listener) {
        this.listener = listener;
    }

    /**
     * For each top-level BannerItem, starts a Glide request whose future is discarded. This lets
     * the image reach Glide's caches before BannerViewHolder loads the same URL. Banners nested
     * inside a BannerList are not visited.
     */
    private void preloadBanners() {
        for (HomeItem baseItem : items) {
            if (baseItem instanceof BannerItem) {
                String imageUrl = ((BannerItem) baseItem).getImageUrl();
                Glide.with(context).load(imageUrl).submit(-1, -1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // holder stays null for a viewType that no case lists. getItemViewType returns only these
        // seven constants, so one case always matches.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BANNER_CAROUSEL:
                // attachToRoot is false so the RecyclerView adds the view itself, while parent
                // still supplies the layout params for inflation.
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_view, parent, false);
                holder = new CarouselViewHolder(layoutView);
                break;
            case GRID:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
                holder = new GridViewHolder(layoutView);
                break;
            case PRODUCTS_GRID:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_info, parent, false);
                holder = new PlanInfoViewHolder(layoutView);
                break;
            case BANNER_HOME:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_page_banner, parent, false);
                holder = new BannerViewHolder(layoutView);
                break;
            case DAILY_CHALLENGE:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_challenge, parent, false);
                holder = new ChallengeViewHolder(layoutView);
                break;
            case MIS_DATA_GRID:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mis_data, parent, false);
                holder = new MisDataViewHolder(layoutView);
                break;
            case SPACER:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dummy_view, parent, false);
                holder = new DummyViewHolder(layoutView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type rather than recomputing it from items, so each
        // cast below matches the holder class paired with that code in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case BANNER_CAROUSEL:
                ((CarouselViewHolder) holder).bind(position);
                break;
            case GRID:
                ((GridViewHolder) holder).bind(position);
                break;
            case PRODUCTS_GRID:
                ((PlanInfoViewHolder) holder).bind(position);
                break;
            case BANNER_HOME:
                ((BannerViewHolder) holder).bind(position);
                break;
            case DAILY_CHALLENGE:
                ((ChallengeViewHolder) holder).bind(position);
                break;
            case MIS_DATA_GRID:
                ((MisDataViewHolder) holder).bind(position);
                break;
            case SPACER:
                // Hide the view if you want some blank space in the recyclerview
                ((DummyViewHolder) holder).itemView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size. Adding or removing items still requires a notify call from the
        // owner of the list.
        return items.size();
    }

    /**
     * The first matching instanceof wins, so a class that extends two of these types gets the
     * earlier one. Everything unmatched becomes BANNER_HOME, whose bind casts to BannerItem, so
     * any other HomeItem subtype here throws ClassCastException when bound.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof BannerList) {
            return BANNER_CAROUSEL;
        } else if (items.get(position) instanceof ServiceGrid) {
            return GRID;
        } else if (items.get(position) instanceof TitledItem) {
            return DAILY_CHALLENGE;
        } else if (items.get(position) instanceof DividerItem) {
            // PlanInfoViewHolder.bind ignores its position, so the DividerItem's own fields are
            // never read.
            return PRODUCTS_GRID;
        } else if (items.get(position) instanceof ShortcutItem) {
            // Spacer rows only have their visibility set in onBindViewHolder.
            return SPACER;
        } else if (items.get(position) instanceof HeaderItem) {
            // MisDataViewHolder takes all of its content from UserPrefs and reads no field of the
            // HeaderItem.
            return MIS_DATA_GRID;
        } else {
            return BANNER_HOME;
        }
    }

    /**
     * Holds the spacer row's view; it needs no fields because nothing in it is bound.
     */
    private class DummyViewHolder extends RecyclerView.ViewHolder {
        public DummyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows a BannerList as a horizontal inner RecyclerView fed by a CarouselAdapter. A tap on any
     * cell posts the same sticky OpenQuotationEvent.
     */
    private class CarouselViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView carouselRecycler;
        /**
         * Kept so the previous listener can be removed on rebind. Without the removal, a recycled
         * holder would stack one listener per bind, and a single tap would post the event several
         * times.
         */
        private RecyclerTouchListener touchListener;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            handler.removeCallbacks(null);
            carouselRecycler = (RecyclerView) itemView.findViewById(R.id.carousel_recycler_view);
            // Fixed size lets the inner RecyclerView skip a full relayout when its adapter
            // contents change.
            carouselRecycler.setHasFixedSize(true);
            // Decorations accumulate with each add call, so this is done once here in the
            // constructor and not in bind.
            carouselRecycler.addItemDecoration(new ItemSpacingDecoration(carouselRecycler.getContext(),
                    R.dimen.margin_0, 1));
            carouselRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        public void bind(int position) {
            handler.removeCallbacks(null);
            final BannerList bannerList = (BannerList) items.get(position);
            // A new CarouselAdapter is built on every bind, and setAdapter replaces whatever
            // adapter the recycled holder showed before.
            CarouselAdapter carouselAdapter = new CarouselAdapter(context,
                    bannerList.getItems());
            carouselRecycler.setAdapter(carouselAdapter);
            if (touchListener != null) {
                carouselRecycler.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(carouselRecycler.getContext(),
                    new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The tapped cell's position is ignored. postSticky keeps the event on
                            // the bus, so a subscriber that registers after the tap still receives
                            // it.
                            EventBusProvider.getBus().postSticky(new OpenQuotationEvent());
                        }

                        @Override
                        public void onScrolled() {
                        }
                    });
            carouselRecycler.addOnItemTouchListener(touchListener);
        }
    }

    /**
     * Shows a ServiceGrid's entries in a three-column inner grid. A tap forwards both the outer
     * row position and the tapped cell's index.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView gridRecycler;
        private RecyclerTouchListener touchListener;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridRecycler = (RecyclerView) itemView.findViewById(R.id.gridview);
            gridRecycler.setHasFixedSize(true);
            gridRecycler.addItemDecoration(new ItemSpacingDecoration(gridRecycler.getContext(),
                    R.dimen.margin_0, 3, 3));
            gridRecycler.setLayoutManager(new GridLayoutManager(gridRecycler.getContext(), 3));
        }

        public void bind(final int position) {
            ServiceGrid serviceGrid = (ServiceGrid) items
                    .get(position);
            GridAdapter gridAdapter = new GridAdapter(serviceGrid.getEntries());
            // Same rebind rule as the carousel: the old touch listener is removed first so taps
            // are not delivered twice.
            if (touchListener != null) {
                gridRecycler.removeOnItemTouchListener(touchListener);
            }
            touchListener = new RecyclerTouchListener(gridRecycler.getContext(),
                    new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onItemClick(View view, int gridPos) {
                            if (listener != null) {
                                // position is the outer row captured from bind, and gridPos is the
                                // inner cell index. For example, a tap on the fifth cell of the
                                // grid row at position 2 calls onGridItemClick(2, 4).
                                listener.onGridItemClick(position, gridPos);
                            }
                        }

                        @Override
                        public void onScrolled() {

                        }
                    });
            gridRecycler.addOnItemTouchListener(touchListener);
            gridRecycler.setAdapter(gridAdapter);
        }
    }

    /**
     * Plan picker with two states. First, five plan layouts are shown. Tapping one looks up a
     * SlotInfo from its visible text, fades and hides the other four, and reveals
     * planOptionsLayout and the clear button. The section layouts then report the selected plan
     * with a section code, and clear reverses the whole change.
     */
    private class PlanInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View planInfoLayout;
        private final View planOptionsLayout;
        private final View clearButton;
        private final TextView planHeader;

        private final View salesPitchLayout;
        private final View presentationLayout;
        private final View uniqueCoverageLayout;
        private final View posterLayout;
        private final View comparisonLayout;
        private final View faqLayout;

        // Plans
        private final LinearLayout annualLayout;
        private final LinearLayout domesticLayout;
        private final LinearLayout overseasLayout;
        private final LinearLayout inboundLayout;
        private final LinearLayout schengenLayout;

        /**
         * Null until the first plan tap. bind does not reset it, so a recycled holder keeps the
         * plan from its previous use.
         */
        private SlotInfo selectedPlan;

        public PlanInfoViewHolder(View itemView) {
            super(itemView);
            planInfoLayout = itemView.findViewById(R.id.layout_plan_info);
            planOptionsLayout = itemView.findViewById(R.id.layout_plan_options);
            clearButton = itemView.findViewById(R.id.btn_clear);
            salesPitchLayout = itemView.findViewById(R.id.layout_sales_pitch);
            presentationLayout = itemView.findViewById(R.id.layout_presentation);
            uniqueCoverageLayout = itemView.findViewById(R.id.layout_unique_coverage);
            posterLayout = itemView.findViewById(R.id.layout_poster);
            comparisonLayout = itemView.findViewById(R.id.layout_comparison);
            faqLayout = itemView.findViewById(R.id.layout_faq);

            planHeader = (TextView) itemView.findViewById(R.id.tv_plan_header);
            annualLayout = (LinearLayout) itemView.findViewById(R.id.annual_ll);
            domesticLayout = (LinearLayout) itemView.findViewById(R.id.domestic_ll);
            overseasLayout = (LinearLayout) itemView.findViewById(R.id.overseas_ll);
            inboundLayout = (LinearLayout) itemView.findViewById(R.id.inbound_ll);
            schengenLayout = (LinearLayout) itemView.findViewById(R.id.schengen_ll);
        }

        /**
         * Wires only click listeners and reads nothing from the item at position. planInfoLayout
         * and planOptionsLayout also become clickable, but onClick has no case for their ids, so
         * taps on them do nothing.
         */
        public void bind(final int position) {
            clearButton.setOnClickListener(this);
            planInfoLayout.setOnClickListener(this);
            planOptionsLayout.setOnClickListener(this);
            salesPitchLayout.setOnClickListener(this);
            uniqueCoverageLayout.setOnClickListener(this);
            posterLayout.setOnClickListener(this);
            comparisonLayout.setOnClickListener(this);
            presentationLayout.setOnClickListener(this);
            faqLayout.setOnClickListener(this);

            annualLayout.setOnClickListener(this);
            domesticLayout.setOnClickListener(this);
            overseasLayout.setOnClickListener(this);
            inboundLayout.setOnClickListener(this);
            schengenLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Plan indexes are annual 0, domestic 1, inbound 2, overseas 3 and schengen 4. Each
            // index also names the tag PLAN_TV_TAG_<index> that selectPlan and updatePlanText look
            // for inside that layout. Note that inbound comes before overseas here, unlike in the
            // field order.
            switch (v.getId()) {
                case R.id.layout_sales_pitch:
                    // listener is called directly, so setListener must have been called before a
                    // section is tapped.
                    listener.onPlanClick(1, selectedPlan);
                    break;
                case R.id.layout_presentation:
                    listener.onPlanClick(0, selectedPlan);
                    break;
                case R.id.layout_unique_coverage:
                    listener.onPlanClick(2, selectedPlan);
                    break;
                case R.id.layout_comparison:
                    listener.onPlanClick(3, selectedPlan);
                    break;
                case R.id.layout_poster:
                    listener.onPlanClick(4, selectedPlan);
                    break;
                case R.id.layout_faq:
                    listener.onPlanClick(5, selectedPlan);
                    break;

                case R.id.annual_ll:
                    selectPlan(v, 0);
                    break;
                case R.id.domestic_ll:
                    selectPlan(v, 1);
                    break;
                case R.id.inbound_ll:
                    selectPlan(v, 2);
                    break;
                case R.id.overseas_ll:
                    selectPlan(v, 3);
                    break;
                case R.id.schengen_ll:
                    selectPlan(v, 4);
                    break;

                case R.id.btn_clear:
                    clearButton.setVisibility(View.GONE);
                    // The index -1 is not read on the clear path. false selects the restore
                    // branch, which needs selectedPlan to be set; the clear button only becomes
                    // visible after a plan is chosen, so it is.
                    animateSelection(v, -1, false);
                    break;
            }
        }

        /**
         * The tapped layout must contain a TextView tagged PLAN_TV_TAG_<index>, and its current
         * text is the search term. For example, a tap on the domestic layout reads the view tagged
         * PLAN_TV_TAG_1 and passes that text to PlanRepository.
         */
        private void selectPlan(final View v, final int index) {
            TextView planTextView = (TextView) v.findViewWithTag("PLAN_TV_TAG_" +
                    index);
            selectedPlan = PlanRepository.findBySearchTerm(planTextView.getText().toString(), context);
            animateSelection(v, index, true);
            // Making the picked layout unclickable stops a second tap from restarting the lookup
            // and the animation. The clear path makes it clickable again.
            v.setClickable(false);
            v.setSelected(true);
        }

        /**
         * On select, fades the four plan layouts other than index to alpha 0 and posts the change
         * that hides them. On clear, makes all five visible, clickable and unselected again, fades
         * them back to alpha 1, and restores the previous plan's label.
         */
        private void animateSelection(final View view, final int index, boolean selectAnimation) {
            // Create the animation.
            final ObjectAnimator fadeAnnualLayout = ObjectAnimator.ofFloat(annualLayout, "alpha", selectAnimation ? 0.0f : 1.0f);
            final ObjectAnimator fadeDomesticLayout = ObjectAnimator.ofFloat(domesticLayout, "alpha", selectAnimation ? 0.0f : 1.0f);
            final ObjectAnimator fadeInboundLayout = ObjectAnimator.ofFloat(inboundLayout, "alpha", selectAnimation ? 0.0f : 1.0f);
            final ObjectAnimator fadeOverseasLayout = ObjectAnimator.ofFloat(overseasLayout, "alpha", selectAnimation ? 0.0f : 1.0f);
            final ObjectAnimator fadeSchengenLayout = ObjectAnimator.ofFloat(schengenLayout, "alpha", selectAnimation ? 0.0f : 1.0f);

            // All five animators are built, but only those added to fades run. When selecting, the
            // layout at index is left out, so it stays fully visible.
            AnimatorSet fades = new AnimatorSet();
            // The select branch expects index 0 to 4. For example, index 3 (overseas) plays
            // annual, domestic, inbound and schengen. Any index of 4 or more takes the last
            // branch, like 4.
            if (selectAnimation) {
                if (index <= 2) {
                    if (index == 0) {
                        fades.play(fadeDomesticLayout)
                                .with(fadeInboundLayout)
                                .with(fadeOverseasLayout)
                                .with(fadeSchengenLayout);
                    } else if (index == 1) {
                        fades.play(fadeAnnualLayout)
                                .with(fadeInboundLayout)
                                .with(fadeOverseasLayout)
                                .with(fadeSchengenLayout);
                    } else {
                        fades.play(fadeAnnualLayout)
                                .with(fadeDomesticLayout)
                                .with(fadeOverseasLayout)
                                .with(fadeSchengenLayout);
                    }
                } else {
                    if (index == 3) {
                        fades.play(fadeAnnualLayout)
                                .with(fadeDomesticLayout)
                                .with(fadeInboundLayout)
                                .with(fadeSchengenLayout);
                    } else {
                        fades.play(fadeAnnualLayout)
                                .with(fadeDomesticLayout)
                                .with(fadeInboundLayout)
                                .with(fadeOverseasLayout);
                    }
                }
                // With a delay of 0, the runnable runs on a later pass of the Handler's loop,
                // after fades.start() below and after this click returns. It does not wait for the
                // 350 ms fade to end.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            domesticLayout.setVisibility(View.GONE);
                            overseasLayout.setVisibility(View.GONE);
                            inboundLayout.setVisibility(View.GONE);
                            schengenLayout.setVisibility(View.GONE);
                        } else if (index == 1) {
                            annualLayout.setVisibility(View.GONE);
                            overseasLayout.setVisibility(View.GONE);
                            inboundLayout.setVisibility(View.GONE);
                            schengenLayout.setVisibility(View.GONE);
                        } else if (index == 2) {
                            annualLayout.setVisibility(View.GONE);
                            domesticLayout.setVisibility(View.GONE);
                            overseasLayout.setVisibility(View.GONE);
                            schengenLayout.setVisibility(View.GONE);
                        } else if (index == 3) {
                            // For overseas (3) and schengen (4), the container that holds
                            // annualLayout is also hidden. For every index, its grandparent is
                            // hidden just after updatePlanText.
                            annualLayout.setVisibility(View.GONE);
                            domesticLayout.setVisibility(View.GONE);
                            inboundLayout.setVisibility(View.GONE);
                            schengenLayout.setVisibility(View.GONE);
                            ((LinearLayout) annualLayout.getParent()).setVisibility(View.GONE);
                        } else if (index == 4) {
                            annualLayout.setVisibility(View.GONE);
                            domesticLayout.setVisibility(View.GONE);
                            overseasLayout.setVisibility(View.GONE);
                            inboundLayout.setVisibility(View.GONE);
                            ((LinearLayout) annualLayout.getParent()).setVisibility(View.GONE);
                        }

                        // Puts the plan's code on the picked layout and the header, and only then
                        // shows the options panel and clear button.
                        updatePlanText(view, index, true);
                        ((LinearLayout) annualLayout.getParent().getParent()).setVisibility(View.GONE);
                        planOptionsLayout.setVisibility(View.VISIBLE);
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }, 0);
            } else {
                // Undoes every change made by the select path: the visibility, clickable and
                // selected state of all five layouts and both ancestor containers. It also hides
                // the options panel. The clear button was already hidden by onClick.
                annualLayout.setVisibility(View.VISIBLE);
                annualLayout.setClickable(true);
                annualLayout.setSelected(false);
                domesticLayout.setVisibility(View.VISIBLE);
                domesticLayout.setClickable(true);
                domesticLayout.setSelected(false);
                overseasLayout.setVisibility(View.VISIBLE);
                overseasLayout.setClickable(true);
                overseasLayout.setSelected(false);
                inboundLayout.setVisibility(View.VISIBLE);
                inboundLayout.setClickable(true);
                inboundLayout.setSelected(false);
                schengenLayout.setVisibility(View.VISIBLE);
                schengenLayout.setClickable(true);
                schengenLayout.setSelected(false);
                ((LinearLayout) annualLayout.getParent()).setVisibility(View.VISIBLE);
                ((LinearLayout) annualLayout.getParent().getParent()).setVisibility(View.VISIBLE);
                planOptionsLayout.setVisibility(View.GONE);

                fades.play(fadeAnnualLayout)
                        .with(fadeDomesticLayout)
                        .with(fadeInboundLayout)
                        .with(fadeOverseasLayout)
                        .with(fadeSchengenLayout);

                // Restore the label of the previously selected plan
                switch (selectedPlan.getLimit()) {
                    // getLimit() is one more than the plan index: 1 gives annual 0, and so on up
                    // to 5 for schengen 4. Any other value leaves the text as it is. Restoring the
                    // label matters because selectPlan searches by the visible text, which was
                    // replaced by the code on selection.
                    case 1:
                        updatePlanText(annualLayout, 0, false);
                        break;

                    case 2:
                        updatePlanText(domesticLayout, 1, false);
                        break;

                    case 3:
                        updatePlanText(inboundLayout, 2, false);
                        break;

                    case 4:
                        updatePlanText(overseasLayout, 3, false);
                        break;

                    case 5:
                        updatePlanText(schengenLayout, 4, false);
                        break;
                }
            }

            // The interpolator and the 350 ms duration apply to every animator in the set, on both
            // paths.
            fades.setInterpolator(new AccelerateDecelerateInterpolator());
            fades.setDuration(350);
            fades.start();
        }

        /**
         * The flag chooses code or label for both the plan's TextView and the header, not only the
         * header. Selection writes getCode() to both, and clearing writes getLabel() back.
         */
        private void updatePlanText(View v, int index, boolean modifyHeaderText) {
            TextView planTextView = (TextView) v.findViewWithTag("PLAN_TV_TAG_" +
                    index);
            planTextView.setText(modifyHeaderText ? selectedPlan.getCode() :
                    selectedPlan.getLabel());
            TextView headerTextView = (TextView) planOptionsLayout.findViewById(R.id.tv_plan_header);
            headerTextView.setText(modifyHeaderText ? selectedPlan.getCode() :
                    selectedPlan.getLabel());
        }
    }

    /**
     * Binds one BannerItem: title, description, action text and background image. A tap on the
     * content area is reported with the row's position.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageView backgroundImage;
        private View contentLayout;
        private Button actionButton;

        public BannerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_text);
            backgroundImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            actionButton = (Button) itemView.findViewById(R.id.btn_action);
            contentLayout = itemView.findViewById(R.id.layout_content);
        }

        public void bind(final int position) {
            final BannerItem bannerItem = (BannerItem) items.get(position);
            titleView.setText(bannerItem.getTitle());
            subtitleView.setText(bannerItem.getDescription());
            actionButton.setText(bannerItem.getActionText());
            // Fires on every bind, so scrolling a banner back into view logs it again.
            Tracker.trackEvent("HomeRecyclerViewAdapter", "bindView: " + bannerItem.getImageUrl
                    () + " : " + bannerItem.getTitle());
            // DiskCacheStrategy.DATA stores the fetched source bytes on disk, so later loads of
            // the same URL decode from disk instead of refetching. The placeholder shows until the
            // load finishes.
            GlideApp.with(titleView.getContext())
                    .load(bannerItem.getImageUrl())
                    .placeholder(R.drawable.banner_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(backgroundImage);
            // The listener is replaced on each bind so it captures the current position. It calls
            // listener without a null check.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(position);
                }
            });
        }
    }

    /**
     * Daily challenge row; its buttons route to the leaderboard, challenge and performance callbacks.
     */
    private class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView subtitleView;
        private Button takeChallengeButton;
        private Button leaderboardButton;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            leaderboardButton = (Button) itemView.findViewById(R.id.btn_leaderboard);
            takeChallengeButton = (Button) itemView.findViewById(R.id.btn_take_challenge);
        }

        public void bind(final int position) {
            final TitledItem titledItem = (TitledItem) items.get(position);
            titleView.setText(titledItem.getTitle());
            subtitleView.setText(titledItem.getSubtitle());
            leaderboardButton.setOnClickListener(this);
            takeChallengeButton.setOnClickListener(this);
            // btn_presentation is looked up on each bind rather than cached in a field, but it is
            // routed to the same onClick.
            itemView.findViewById(R.id.btn_presentation).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_leaderboard:
                    // All three buttons call the listener directly, so setListener must have been
                    // called before the row is tapped.
                    listener.onLeaderboardClick();
                    break;
                case R.id.btn_take_challenge:
                    listener.onChallengeClick();
                    break;
                case R.id.btn_presentation:
                    listener.onPresentationClick();
                    break;
            }
        }
    }

    /**
     * Greets the user by stored name, shows the profile picture from a local file, and fills a
     * four-row sales table from UserPrefs. The sync button disables both buttons, shows the
     * progress bar and starts ApiSyncHelper.fetchMisData.
     */
    private class MisDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dataContainer;
        ImageView viewButton, syncButton;
        ImageView backgroundImage;
        ImageView profileImage;
        ProgressBar refreshProgress;
        TextView titleView;

        public MisDataViewHolder(View itemView) {
            super(itemView);
            handler.removeCallbacks(null);
            dataContainer = (LinearLayout) itemView.findViewById(R.id.mis_data_container);
            syncButton = (ImageView) itemView.findViewById(R.id.mis_data_sync);
            viewButton = (ImageView) itemView.findViewById(R.id.mis_data_view);
            backgroundImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            refreshProgress = (ProgressBar) itemView.findViewById(R.id.progress_refresh);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image_view);
        }

        public void bind(final int position) {
            // The table and greeting are rebuilt from prefs on every bind. After a sync, the row
            // shows fresh data only once it is bound again.
            handler.removeCallbacks(null);
            GlideApp.with(backgroundImage)
                    .load(R.drawable.carousel_pattern).into(backgroundImage);
            populateDataTable();
            titleView.setText("Hello " + UserPrefs.getName(context));
            // Only bind re-enables the buttons. After a sync tap, the row stays in its loading
            // state until it is bound again.
            setButtonsEnabled(true);

            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first hides the table and shows the progress bar, and blocks
                    // repeat taps while the fetch runs.
                    setButtonsEnabled(false);
                    ApiSyncHelper.fetchMisData(context);
                    AnalyticsTracker.getInstance(context).trackCount("MIS Refresh Count");
                    AnalyticsTracker.getInstance(context).countUsage("Click From Home - MIS Refresh");
                }
            });

            viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance(context).trackCount("MIS View Count");
                    AnalyticsTracker.getInstance(context).countUsage("Click From Home - MIS More");
                    // Sticky so the screen that opens the MIS view can still receive the event if
                    // it subscribes after the tap.
                    EventBusProvider.getBus().postSticky(new OpenMisEvent());
                }
            });

            File file = AppUtils.getUserProfileImageFile(context);
            // NO_CACHE and NO_STORE skip reading and writing Picasso's memory cache. A replaced
            // image file at the same path is therefore decoded fresh on each bind, not shown from
            // an older cached bitmap.
            Picasso.with(context).load(file)
                    .placeholder(R.drawable.ic_profile_picutre_placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(profileImage);
        }

        /**
         * true shows the table and hides the progress bar; false does the opposite. Both image
         * buttons follow the same flag.
         */
        private void setButtonsEnabled(boolean enabled) {
            syncButton.setClickable(enabled);
            syncButton.setEnabled(enabled);
            viewButton.setClickable(enabled);
            viewButton.setEnabled(enabled);
            refreshProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
            dataContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

        public void populateDataTable() {
            // Clearing first keeps a rebind from appending a second set of rows to the container.
            dataContainer.removeAllViews();
            // Row 0 shows only the header part. Rows 1, 2 and 3 show the value part for Today, MTD
            // and YTD; any i of 3 or more takes the YTD branch.
            for (int i = 0; i < 4; ++i) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_mis_data_table, dataContainer, false);
                View dataHeader = view.findViewById(R.id.mis_data_item_header);
                View dataValue = view.findViewById(R.id.mis_data_item_value);
                TextView typeTextView = (TextView) view.findViewById(R.id.mis_data_item_value_1);
                TextView countTextView = (TextView) view.findViewById(R.id.mis_data_item_value_2);
                TextView premiumTextView = (TextView) view.findViewById(R.id.mis_data_item_value_3);
                TextView performanceTextView = (TextView) view.findViewById(R.id.mis_data_item_value_4);
                // Read from prefs inside the loop, once per row. When nothing is stored, a fresh
                // SalesPerformance is used, and its own defaults are shown.
                SalesPerformance salesPerformance = UserPrefs.getUserMisData(context);
                if (salesPerformance == null) {
                    salesPerformance = new SalesPerformance();
                }
                if (i == 0) {
                    dataHeader.setVisibility(View.VISIBLE);
                    dataValue.setVisibility(View.GONE);
                } else if (i == 1) {
                    // TODAY
                    dataHeader.setVisibility(View.GONE);
                    dataValue.setVisibility(View.VISIBLE);
                    typeTextView.setText("Today");
                    countTextView.setText(String.valueOf(salesPerformance.getTodayRecordPolicyCount()));
                    premiumTextView.setText(Utility.formatCurrency(salesPerformance.getTodayRecordNetPremium()));
                    // Today has no achievement percentage, so a dash fills the last column.
                    performanceTextView.setText("-");
                    typeTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_fund_search_button));
                    performanceTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_fund_search_button));
                } else if (i == 2) {
                    // MTD
                    dataHeader.setVisibility(View.GONE);
                    dataValue.setVisibility(View.VISIBLE);
                    typeTextView.setText("MTD");
                    countTextView.setText(String.valueOf(salesPerformance.getMtdPolicyCount()));
                    premiumTextView.setText(Utility.formatCurrency(salesPerformance.getMtdNetPremium()));
                    // The achievement value is shown with a percent sign appended; for example, a
                    // value of 75 is shown as "75%".
                    performanceTextView.setText(String.valueOf(salesPerformance.getMtdTargetToAchievementTargetToAchievement()) + "%");
                    typeTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_fund_search_button));
                    performanceTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_fund_search_button));
                } else {
                    // YTD
                    dataHeader.setVisibility(View.GONE);
                    dataValue.setVisibility(View.VISIBLE);
                    typeTextView.setText("YTD");
                    countTextView.setText(String.valueOf(salesPerformance.getYtdPolicyCount()));
                    // The YTD row sets no background drawables, so each freshly inflated row keeps
                    // the layout's default backgrounds there.
                    premiumTextView.setText(Utility.formatCurrency(salesPerformance.getYtdNetPremium()));
                    performanceTextView.setText(String.valueOf(salesPerformance.getYtdTargetToAchievementTargetToAchievement()) + "%");
                }
                dataContainer.addView(view);
            }
        }
    }
}
