/*
 * Builds one page of a scaled gallery pager. newInstance stores the position, starting scale and
 * record as fragment arguments through Fragment.instantiate, so onCreateView can read them back
 * when the fragment is rebuilt. onCreateView inflates the gallery item, gives its
 * GalleryItemLayout the starting scale, picks a background colour from the position and shows the
 * record's title. It also tags the page with a ContentSlot so the shared click listener from
 * DirectoryHelper can tell which record was tapped. The screen size is read once in onCreate.
 */
package com.solvador.directories.gallery_layout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.core.model.BaseRecord;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.binding.DirectoryHelper;
import com.solvador.directories.model.ContentSlot;

public class GalleryItemFragment extends Fragment {

    /**
     * Colours repeat every four positions: position 6 gives 6 % 4 = 2, so colorPrimaryDark.
     */
    private int[] backgroundColors = new int[]{
            DirectoryResources.ColorIds.colorPrimary,
            DirectoryResources.ColorIds.colorAccent,
            DirectoryResources.ColorIds.colorPrimaryDark,
            DirectoryResources.ColorIds.cardview_dark_background
    };

    private int screenHeight;
    private int screenWidth;

    public static Fragment newInstance(Context context, BaseRecord record, int position, float scale) {

        final Bundle b = new Bundle();
        b.putInt("position", position);
        b.putFloat("scale", scale);
        b.putSerializable("item_pojo", record);

        return Fragment.instantiate(context, GalleryItemFragment.class.getName(), b);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateScreenMetrics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container no view is built, so GalleryPagerAdapter's page lookup skips this
        // fragment because getView() is null.
        if (container == null) {
            return null;
        }

        final int position = getArguments().getInt("position");
        final float scale = getArguments().getFloat("scale");
        final BaseRecord item = (BaseRecord) getArguments().getSerializable("item_pojo");

        RelativeLayout l = (RelativeLayout) inflater.inflate(DirectoryResources.LayoutIds.gallery_item, container, false);

        GalleryItemLayout root = (GalleryItemLayout) l.findViewById(DirectoryResources.ViewIds.gallery_item_root_layout);
        // Sets the starting scale given by the adapter; later scrolls change it through
        // GalleryPagerAdapter.onPageScrolled.
        root.setScale(scale);

        View v = l.findViewById(DirectoryResources.ViewIds.gallery_item_background_layout);
        v.setBackgroundResource(backgroundColors[position % 4]);

        TextView text = (TextView) l.findViewById(DirectoryResources.ViewIds.gallery_item_text);
        // Shows the record's title; a tap opens the record as a card tap does.
        text.setText(item.getTitle());
        // The tag carries both the record and its position to DirectoryHelper.itemClickListener,
        // which is shared by every page.
        l.setTag(new ContentSlot(item, position));
        l.setOnClickListener(DirectoryHelper.itemClickListener);

        return l;
    }

    private void updateScreenMetrics() {

        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is non-null here because onCreate runs only after the fragment is
        // attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

    }


}
