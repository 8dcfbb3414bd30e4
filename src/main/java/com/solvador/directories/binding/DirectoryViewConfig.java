/*
 * Carries the result of DirectoryViewBinder.setupContentForLayout to the activity. For the
 * gallery, the pager adapter is stored in the fragmentManager field; for list and grid, the
 * RecyclerView adapter is stored. Only the adapter can be read back.
 */
package com.solvador.directories.binding;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;

public class DirectoryViewConfig {

    private FragmentStatePagerAdapter fragmentManager;
    private RecyclerView.Adapter adapter;
    private int type;


    public DirectoryViewConfig(int type) {
        this.type = type;
    }

    public void setFragmentManager(FragmentStatePagerAdapter fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
