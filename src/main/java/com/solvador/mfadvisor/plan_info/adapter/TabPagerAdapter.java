/*
 * Supplies the tab pages from two parallel lists, container view ids and tab titles, filled in the
 * same order in the constructor; a list position is the pager position. getItem builds a
 * TabBaseFragment from the plan id, the position and the matching container id. indexOfTab and
 * isComparisonTab map between external tab numbers, container ids and pager positions.
 */
package com.solvador.mfadvisor.plan_info.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.plan_info.presentation.TabBaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Same order and length as titles, so index i of both lists describes pager page i.
     */
    private ArrayList<Integer> containerIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private int count;
    private final int planId;

    public TabPagerAdapter(Context context, FragmentManager fm, int planId) {
        super(fm);
        count = 0;
        this.planId = planId;
        containerIds.add(AppResourceIds.ViewIds.presentation_container_id);
        titles.add(context.getString(AppResourceIds.string.tab_title_presentation));
        containerIds.add(AppResourceIds.ViewIds.sales_pitch_container_id);
        titles.add(context.getString(AppResourceIds.string.tab_title_sales_pitch));
        containerIds.add(AppResourceIds.ViewIds.unique_coverage_container_id);
        titles.add(context.getString(AppResourceIds.string.tab_title_unique_coverage));
        containerIds.add(AppResourceIds.ViewIds.comparisons_container_id);
        titles.add(context.getString(AppResourceIds.string.tab_title_comparisons));
        containerIds.add(AppResourceIds.ViewIds.faq_container_id);
        titles.add(context.getString(AppResourceIds.string.tab_title_faq));
        // Fixed at five after construction; nothing later adds pages.
        count = containerIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold the
        // fragment for a position, so each page is normally created once.
        return TabBaseFragment.newInstance(planId, position, containerIds.get(position));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Translates an external tab number to a pager position by way of the container id. Numbers 0
     * to 3 and 5 are recognised; any other number, including 4, returns 0, the first page.
     * Example: 3 selects comparisons_container_id, which indexOf finds at position 3.
     */
    public int indexOfTab(int tabIndex) {
        int containerId;
        switch (tabIndex) {
            case 0:
                containerId = AppResourceIds.ViewIds.presentation_container_id;
                break;
            case 1:
                containerId = AppResourceIds.ViewIds.sales_pitch_container_id;
                break;
            case 2:
                containerId = AppResourceIds.ViewIds.unique_coverage_container_id;
                break;
            case 3:
                containerId = AppResourceIds.ViewIds.comparisons_container_id;
                break;
            case 5:
                containerId = AppResourceIds.ViewIds.faq_container_id;
                break;
            default:
                return 0;
        }
        return containerIds.indexOf(containerId);
    }

    public boolean isComparisonTab(int pagerPosition) {
        // The upper bound is checked first so get cannot run past the list. The == compares ints,
        // because the Integer from the list is unboxed against the int id.
        return pagerPosition < containerIds.size() && containerIds.get(pagerPosition) ==
                AppResourceIds.ViewIds.comparisons_container_id;
    }
}
