/*
 * Shows one fund's performance presentation on a tab page and overlays a "page n of 3" label while
 * the user scrolls. The page index in the arguments picks both the layout and the child container
 * that receives a PresentationInputFragment. Between onStart and onStop the fragment is registered
 * on the event bus. There it gets ScrollChangeEvent, which recomputes the page number from the
 * scroll offset and the height of the child tagged "PresentationOutput", and Label, which replaces
 * the label text.
 */
package com.solvador.mfadvisor.faq_performance_tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.holder.Label;
import com.solvador.mfadvisor.plan_info.presentation.PresentationInputFragment;
import com.solvador.mfadvisor.view.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Shows the performance presentation of one fund on a tab page.
 */
public class FundPerformanceFragment extends Fragment {
    /**
     * Page shown by the label; it starts at 1 so the label is only rewritten once scrolling
     * reaches another page.
     */
    private int currentPage = 1;
    /**
     * Fixed page total used as the denominator of the "n/3" label.
     */
    private int totalPages = 3;
    private CustomToast pageNumberView;
    private int pageNo;

    /**
     * Returns a new instance of this fragment for the given fund and page.
     */
    public static FundPerformanceFragment newInstance(int sectionNumber, int pageNo) {
        Bundle args = new Bundle();
        args.putInt("fundId", sectionNumber);
        args.putInt("pageNo", pageNo);
        FundPerformanceFragment fragment = new FundPerformanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only page indexes 0 and 1 have a layout; any other value, including the -1 default for a
        // missing argument, returns a null view and leaves pageNumberView null.
        View rootView = null;
        pageNo = getArguments().getInt("pageNo", -1);
        switch (pageNo) {

            case 0:
                rootView = inflater.inflate(LayoutIds.fragment_parent_fund1_performance, container, false);
                pageNumberView = (CustomToast) rootView.findViewById(ViewIds.tv_page_no);
                break;
            case 1:
                rootView = inflater.inflate(LayoutIds.fragment_parent_fund2_performance, container, false);
                pageNumberView = (CustomToast) rootView.findViewById(ViewIds.tv_page_no);
                break;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the child FragmentManager restores the earlier child, so adding another
        // one would duplicate it.
        if (savedInstanceState != null)
            return;

        int fundId = getArguments().getInt("fundId");
        int pageIndex = getArguments().getInt("pageNo", -1);
        // Page 0 fills the fund1 container and page 1 the fund2 container, each with a
        // PresentationInputFragment for its fund; commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        switch (pageIndex) {
            case 0:
                getChildFragmentManager().beginTransaction().replace(ViewIds.fragment_fund1, PresentationInputFragment.newInstanceWithTab(fundId, pageIndex)).addToBackStack("PresentationInputFragment").commitAllowingStateLoss();
                break;
            case 1:
                getChildFragmentManager().beginTransaction().replace(ViewIds.fragment_fund2, PresentationInputFragment.newInstanceWithTab(fundId, pageIndex)).commitAllowingStateLoss();
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means scroll and label events only
        // reach this fragment while it is visible.
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void onScrollChange(ScrollChangeEvent event) {
        updatePageNumber(event.getScrollY());
    }


    /**
     * The first half-height of the output child is page 1, and each further full height is one
     * more page. With a height of 1000 (half 500): scrollY 400 gives 0 and page 1; 700 gives 1,
     * then 0, then page 2; 1100 gives 2, then 1, then page 2; 1600 gives 3, then 2, then page 3.
     */
    private void updatePageNumber(int scrollYUpperBound) {
        try {
            Fragment outputFragment = getChildFragmentManager().findFragmentByTag("PresentationOutput");

            // With no "PresentationOutput" child, nothing is updated.
            if (outputFragment != null) {
                // A height below 2 makes the divisor zero, and a missing view throws; either
                // exception is caught below and only printed.
                int childHeight = outputFragment.getView().getMeasuredHeight();

                int multipleOfTwo = scrollYUpperBound / (childHeight / 2);
                int pageNumber;

                if (multipleOfTwo == 0) {
                    pageNumber = 1;//first two pages
                } else {
                    multipleOfTwo--;
                    pageNumber = multipleOfTwo / 2 + 2;//skip the first two pages
                }

                // The label is only rewritten when the page changes, so repeated scroll events on
                // the same page do not refire it.
                if (pageNumber != currentPage) {
                    pageNumberView.setTextMessage(pageNumber + "/" + totalPages);
                    currentPage = pageNumber;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void setPageNumber(Label label) {
        // The Label is removed as a sticky event so it is not delivered again, and its text is
        // then passed to setDelayedTextMessage.
        EventBus.getDefault().removeStickyEvent(label);
        pageNumberView.setDelayedTextMessage(label.getText());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the label when the fragment is paused.
        pageNumberView.cancel();
    }
}
