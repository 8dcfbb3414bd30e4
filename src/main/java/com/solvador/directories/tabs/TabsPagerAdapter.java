/*
 * Supplies the four tabs of the favorites pager, creating one DirectoryListFragment per position
 * from the shared DirectoryData and giving each tab its title.
 */
package com.solvador.directories.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvador.directories.model.DirectoryData;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	private DirectoryData data;
	private Context context;

	public TabsPagerAdapter(Context context, FragmentManager fm, DirectoryData data) {
		super(fm);
		this.context = context;
		this.data = data;
	}

	@Override
	public Fragment getItem(int position) {
		return DirectoryListFragment.newInstance(context, data, position);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions 0 to 2 get Poster, Video and Pdf. Every other position, in practice 3, falls
		// back to Folder.
		String title = "Folder";
		switch(position) {
			case 0:
				title = "Poster";
				break;
			case 1:
				title = "Video";
				break;
			case 2:
				title = "Pdf";
				break;
		}
		return title;
	}
}
