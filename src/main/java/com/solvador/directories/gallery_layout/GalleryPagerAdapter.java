/*
 * Feeds GalleryItemFragment pages to a ViewPager and shrinks or grows them while the user swipes.
 * getItem gives the page at initialPosition the full scale the first time it is built and gives
 * every other page MIN_SCALE. onPageScrolled finds the on-screen layouts of the current and next
 * pages among the manager's fragments. It moves one toward the small scale and the other toward
 * the full scale in step with the swipe offset. The initialized flag links getItem and
 * setInitialized.
 */
package com.solvador.directories.gallery_layout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvador.core.model.BaseRecord;
import com.solvador.directories.DirectoryResources;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public static float MAX_SCALE = 1.0f;
    public static float MIN_SCALE = 0.7f;
    /**
     * The gap between full and smallest scale, 1.0 - 0.7 = 0.3, that one whole swipe moves each
     * page by.
     */
    public static float onCurrentScale = MAX_SCALE - MIN_SCALE;

    /**
     * Once set, a later rebuild of the initial page starts at MIN_SCALE. setInitialized(false)
     * lets it start at full size again.
     */
    private boolean initialized = false;

    private Context context;
    private FragmentManager fragmentManager;

    private int scrollState;
    private float currentScale;
    private int selectedPosition;

    private ViewPager viewpager;

    private ArrayList<BaseRecord> items;

    private int initialPosition;

    public GalleryPagerAdapter(FragmentManager fm, Context context, ArrayList<BaseRecord> items, ViewPager viewpager, int initialPosition) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.items = items;
        this.viewpager = viewpager;
        this.initialPosition = initialPosition;

    }

    @Override
    public Fragment getItem(int position) {
        // Only the first build of initialPosition gets MAX_SCALE. Any rebuilt page starts small
        // until scroll callbacks rescale it.
        if (position == initialPosition && !initialized) {
            currentScale = MAX_SCALE;
            initialized = true;
        } else {
            currentScale = MIN_SCALE;
        }

        return GalleryItemFragment.newInstance(context, items.get(position), position, currentScale);
    }

    /**
     * Returns null for a position past the last item, or when no page of that position has a view.
     * The manager also holds other fragments, so the page is found by the position it was made for.
     */
    private GalleryItemLayout getItemLayout(int position) {
        if (position >= getCount()) {
            return null;
        }

        //get all fragment of ViewPager to change the scale size of each fragment
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof GalleryItemFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("position") == position) {
                //get root layout of each fragment to change the scale size
                return ((GalleryItemLayout) fragment.getView().findViewById(DirectoryResources.ViewIds.gallery_item_root_layout));
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Within this range the two formulas below always stay between MIN_SCALE and MAX_SCALE.
        if (positionOffset >= 0f && positionOffset <= 1f) {

            GalleryItemLayout cur = getItemLayout(position);
            // For the last page position + 1 equals getCount(), so getItemLayout returns null and
            // only the current page is rescaled.
            GalleryItemLayout next = getItemLayout(position + 1);

            if (cur != null) {
                // At an offset of 0.5 the current page becomes 1.0 - 0.3 * 0.5 = 0.85 and the next
                // page 0.7 + 0.15 = 0.85. At 0 they stay at 1.0 and 0.7.
                cur.setScale(MAX_SCALE - onCurrentScale * positionOffset);
            }

            if (next != null) {
                next.setScale(MIN_SCALE + onCurrentScale * positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected position and scroll state are stored only; no method here reads them.
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /**
     * Resets the flag that getItem reads, so the next build of initialPosition starts at
     * MAX_SCALE.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }


}
