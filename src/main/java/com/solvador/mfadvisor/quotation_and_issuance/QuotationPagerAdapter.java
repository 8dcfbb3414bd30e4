/*
 * Supplies the wizard's four step fragments for pages 0 to 3 in a fixed order and remembers each
 * fragment it creates, so QuotationActivity can reach the fragment on a given page by position
 * without going through the FragmentManager.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

public class QuotationPagerAdapter extends FragmentPagerAdapter {
    /**
     * Filled only by getItem; a fragment the FragmentManager reuses without calling getItem is not
     * recorded here.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    QuotationPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        QuotationStepFragment f = null;

        switch (position) {
            // 1st Step
            case 0:
                f = new QuotationScreen1Fragment();
                break;
            // 2nd Step
            case 1:
                f = new PlanListFragment();
                break;
            // 3rd Step
            case 2:
                f = new RiderSelectionFragment();
                break;
            // 4th Step
            case 3:
                f = new QuotationScreen4Fragment();
                break;
        }

        // A position outside 0 to 3 stores null.
        fragmentCache.put(position, f);
        return f;
    }

    public Fragment getCachedFragment(int position) {
        // The upper bound is the number of cached entries: with all four pages created the size is
        // 4, so positions 0 to 3 resolve while -1 and 4 return null.
        return position >= 0 && position < fragmentCache.size() ? fragmentCache.get(position) : null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
