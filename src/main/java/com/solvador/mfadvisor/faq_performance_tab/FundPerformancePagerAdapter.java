/*
 * Supplies the one or two tab fragments for FaqPerformanceTabActivity. Tab 0 always shows fund1,
 * and tab 1 shows fund2 only when fund2Id passes a threshold. That threshold is 0 for FAQ tabs and
 * 1 for performance tabs. getCount uses the same threshold, so the positions it reports always get
 * a fragment. Tab titles are the fund names passed in.
 */
package com.solvador.mfadvisor.faq_performance_tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvador.mfadvisor.questions.QuestionsFragment;

/**
 * A pager adapter that returns a fragment for each fund tab.
 */
class FundPerformancePagerAdapter extends FragmentPagerAdapter {
    private final int fund1Id;
    private final int fund2Id;
    private String fund1Name, fund2Name;
    private final int tabType;

    public FundPerformancePagerAdapter(FragmentManager fm, int tabType, int fund1Id, String fund1Name, int fund2Id, String fund2Name) {
        super(fm);
        this.tabType = tabType;
        this.fund1Id = fund1Id;
        this.fund2Id = fund2Id;
        this.fund1Name = fund1Name;
        this.fund2Name = fund2Name;
    }

    @Override
    public Fragment getItem(int position) {

        // 1 = FAQ tabs
        if (tabType == 1){
            return createSelectorPage(position);
        } else {
            return createPerformancePage(position);
        }
    }

    /**
     * Position 0 is fund1; any later position uses fund2 only if its id is at least 1, otherwise
     * null.
     */
    private Fragment createPerformancePage(int position) {
        if (position == 0) {
            return FundPerformanceFragment.newInstance(fund1Id, position);
        } else if (fund2Id >= 1) {
            return FundPerformanceFragment.newInstance(fund2Id, position);
        }

        return null;
    }

    /**
     * Same as the performance case except that a fund2Id of 0 is accepted, so only negative ids
     * drop the second question page.
     */
    private Fragment createSelectorPage(int position) {
        if (position == 0) {
            return QuestionsFragment.newInstance(fund1Id);
        } else if (fund2Id >= 0) {
            return QuestionsFragment.newInstance(fund2Id);
        }

        return null;
    }



    @Override
    public int getCount() {
        // A second tab exists whenever fund2Id passes the same check used to build its page, so
        // otherwise fund1 is shown alone.
        if ((fund2Id >= (tabType == 1 ? 0 : 1))) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return fund1Name;
            case 1:
                return fund2Name;
        }

        return "Fund Selector";
    }
}
