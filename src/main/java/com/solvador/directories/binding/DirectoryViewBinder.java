/*
 * Static helpers that lay out a directory screen and fill its rows. setupContent shows either the
 * RecyclerView or the ViewPager for a layout type, then setupContentForLayout builds a list, grid
 * or gallery adapter and gives it to the activity inside a DirectoryViewConfig. The setup methods
 * replace item decorations, set a layout manager and fade-in animation, and attach an adapter that
 * reads favorites from FavoriteCache. The bind methods fill grid and list view holders with title,
 * subtitle, type label, thumbnail, new banner and favorite state.
 */
package com.solvador.directories.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.dao.FavoriteCache;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.ItemSpacingDecoration;
import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.ContentReference;
import com.solvador.core.model.DirectoryRecord;
import com.solvador.directories.DirectoryResources;
import com.solvador.directories.activity.DirectoryActivity;
import com.solvador.directories.adapter.DirectoryItemAdapter;
import com.solvador.directories.gallery_layout.GalleryPagerAdapter;
import com.solvador.directories.grid.GridAdapter;
import com.solvador.directories.grid.GridViewHolder;
import com.solvador.directories.list.ListAdapter;
import com.solvador.directories.list.ListViewHolder;
import com.solvador.sync.data.ImageLoader;

import java.util.ArrayList;

public class DirectoryViewBinder {

    /**
     * A null or blank subtitle hides the description view with GONE; any other subtitle is shown
     * and set as the text.
     */
    public static void bindDescription(DirectoryActivity activity, DirectoryRecord info)
    {
        if(info.getSubtitle() == null || info.getSubtitle().trim().equalsIgnoreCase("")){
            activity.findViewById(DirectoryResources.ViewIds.directory_description_text).setVisibility(View.GONE);
        }
        else{
            activity.findViewById(DirectoryResources.ViewIds.directory_description_text).setVisibility(View.VISIBLE);
            ((TextView)activity.findViewById(DirectoryResources.ViewIds.directory_description_text)).setText(info.getSubtitle());
        }
    }

    //Setup gallery pager or directory list
    public static void setupContent(DirectoryActivity activity, ArrayList<BaseRecord> items, int type, int position) {

        // Passing true always shows the container for this type and hides the other one.
        setPagerVisibility(activity, true, type);
        setupContentForLayout(activity, items, type, position, activity.isSearching());
    }

    /**
     * Type 0 builds a linear list, 1 a grid and 2 a gallery pager; any other type leaves the
     * config empty, but it is still handed to the activity.
     */
    public static void setupContentForLayout(DirectoryActivity activity, ArrayList<BaseRecord> items, int type, int position, boolean isSearchMode)
    {
        DirectoryViewConfig config = new DirectoryViewConfig(type);

        switch (type) {
            case 0: // linear list
                config.setAdapter(setupLinearList(activity,items,((RecyclerView)activity.findViewById(DirectoryResources.ViewIds.directory_content_recycler_container)),position));
                break;
            case 1: // grid
                config.setAdapter(setupGridList(activity,items,((RecyclerView)activity.findViewById(DirectoryResources.ViewIds.directory_content_recycler_container)),position,false));
                break;
            case 2: // gallery
                // The gallery pager adapter goes in the config's fragmentManager field, and a
                // quarter of the screen width serves as the page overlap.
                config.setFragmentManager(createGalleryPager(activity,items,(ViewPager)activity.findViewById(DirectoryResources.ViewIds.directory_content_view_pager_container),activity.getSupportFragmentManager(),getColumnWidth(activity),isSearchMode));
                break;
        }
        activity.setAdapter(config);
    }

    // The gallery layout uses the view pager, all other layouts use the recycler view
    private static void setPagerVisibility(DirectoryActivity activity, boolean isShown, int type) {
        // For type 2 the recycler view is hidden and the pager follows isShown; for any other type
        // the pager is hidden and the recycler view follows isShown.
        if(type == 2) {
            activity.getRecyclerView().setVisibility(View.GONE);
            activity.getViewPager().setVisibility(!isShown ? View.GONE : View.VISIBLE);
        }
        else{
            activity.getRecyclerView().setVisibility(!isShown ? View.GONE : View.VISIBLE);
            activity.getViewPager().setVisibility(View.GONE);
        }
    }

    /**
     * Example: on a screen 1080 pixels wide this returns 1080 / 4 = 270, rounded down by integer
     * division.
     */
    public static int getColumnWidth(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels/4;
    }

    public static GalleryPagerAdapter createGalleryPager(Context context, ArrayList<BaseRecord> list, ViewPager pager, FragmentManager fragmentManager, int pageMargin, boolean isSearchMode)
    {
        // The pager keeps its own copy: a filter refills the given list off the UI thread, and the
        // pager must not see its count change before it is built again on the results.
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(fragmentManager, context, new ArrayList<>(list), pager, 0);
        // Outside search mode the pager is reset to page 0 before the adapter is attached; in
        // search mode the current page is left as it was.
        adapter.setInitialized(isSearchMode);
        if(!isSearchMode)
            pager.setCurrentItem(0);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(adapter);
        // The negative margin makes neighbouring pages overlap by pageMargin pixels.
        pager.setPageMargin(-pageMargin);
        // Keeps up to five pages on each side of the current one alive.
        pager.setOffscreenPageLimit(5);

        return adapter;
    }

    public static GridAdapter setupGridList(Context context, ArrayList<BaseRecord> list, RecyclerView recyclerView, int position, boolean isLocal)
    {
        GridLayoutManager layoutManager;
        // Two columns on phones and three when AppUtils.isTablet reports a tablet.
        int columns = 2;
        if(AppUtils.isTablet(context)) { columns = 3;}

        layoutManager = new GridLayoutManager(context, columns);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(context,DirectoryResources.Dimen.margin_8,3,columns);

        int decoCount = recyclerView.getItemDecorationCount();
        if(decoCount > 0)
        {
            for(int i=0; i<decoCount;i++){
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(decoration);
        // Drops scroll listeners left by an earlier layout on the same RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        applyLayoutAnimation(recyclerView);

        GridAdapter adapter = new GridAdapter(context, list, FavoriteCache.getCache(context),isLocal);
        recyclerView.setAdapter(adapter);

        // Restores the scroll position the caller passed in, such as the place kept from the
        // previous layout.
        recyclerView.scrollToPosition(position);

        return adapter;
    }

    /**
     * Unlike setupGridList, always uses two columns, keeps existing scroll listeners and does not
     * scroll to position.
     */
    public static DirectoryItemAdapter setupStripGrid(Context context, ArrayList<BaseRecord> list, RecyclerView recyclerView, boolean showDescription, boolean checkFavorites, int position)
    {
        GridLayoutManager layoutManager;
        int columns = 2;

        layoutManager = new GridLayoutManager(context, columns);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(context,DirectoryResources.Dimen.margin_8,3,columns);

        int decoCount = recyclerView.getItemDecorationCount();
        if(decoCount > 0)
        {
            for(int i=0; i<decoCount;i++){
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        applyLayoutAnimation(recyclerView);

        DirectoryItemAdapter adapter = new DirectoryItemAdapter(context, list, showDescription, checkFavorites, FavoriteCache.getCache(context));
        recyclerView.setAdapter(adapter);
        // The inner grid does not take part in nested scrolling, so the outer strip list handles
        // the scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        return adapter;
    }

    public static ListAdapter setupLinearList(Context context, ArrayList<BaseRecord> list, RecyclerView recyclerView, int position)
    {
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(context);

        // Removes index 0 until the count reaches zero, which clears every decoration before the
        // list is laid out.
        while(recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.clearOnScrollListeners();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        applyLayoutAnimation(recyclerView);

        ListAdapter adapter = new ListAdapter(context, list, FavoriteCache.getCache(context),false);
        recyclerView.setAdapter(adapter);

        recyclerView.scrollToPosition(position);

        return adapter;
    }

    /**
     * Each child fades in over 250 ms; a delay of 0.5 starts each child half a duration, 125 ms,
     * after the one before it, the next time the RecyclerView lays out its children.
     */
    public static void applyLayoutAnimation(RecyclerView recyclerView)
    {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(250);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        recyclerView.setLayoutAnimation(controller);
    }

    private static void setTypeLabel(TextView text, BaseRecord item)
    {
        String label = "";
        // Content types 1 to 4 each map to a label. Any other code shows an empty label.
        switch (item.getContentType()){
            case 1:
                label = "Folder";
                break;
            case 2:
                label = "Poster";
                break;
            case 3:
                label = "Video";
                break;
            case 4:
                label = "Pdf";
                break;
        }

        text.setText(label);
    }

    private static void loadThumbnail(Context context, ImageView view, BaseRecord item)
    {
        ImageLoader.getInstance(context).load(view, item);
    }

    /**
     * Every field is set on each bind, because a recycled holder still shows the previous record's
     * values.
     */
    public static void bindGridItem(Context context, RecyclerView.ViewHolder holder, BaseRecord item, ContentReference favorite, boolean isNew, boolean showDescription)
    {
        GridViewHolder viewHolder = (GridViewHolder)holder;
        viewHolder.getTitleText().setText(item.getTitle());
        viewHolder.getDescriptionText().setText(item.getSubtitle());
        loadBanner(context,viewHolder.getNewImage(),isNew);
        setTypeLabel(viewHolder.getTypeText(),item);
        loadThumbnail(context, viewHolder.getMainImage(), item);
        setCheckedState(viewHolder,favorite);
        // The description is hidden when showDescription is false or the subtitle is whitespace
        // only; for example, a subtitle of "  " hides it even in strips that show descriptions.
        if(!showDescription || item.getSubtitle().trim().length() == 0)
        {
            hideSubtitle(viewHolder);
        }
        else
        {
            viewHolder.getDescriptionText().setVisibility(View.VISIBLE);
        }
    }

    private static void hideSubtitle(GridViewHolder holder)
    {
        holder.getDescriptionText().setVisibility(View.GONE);
    }

    /**
     * A non-null favorite entry checks the button; null unchecks it, so a recycled holder never
     * keeps the old state.
     */
    public static void setCheckedState(GridViewHolder holder, ContentReference contentReference)
    {
        if(contentReference != null)
            holder.getFavoriteButton().setChecked(true);
        else
            holder.getFavoriteButton().setChecked(false);
    }

    /**
     * Fills a list row like bindGridItem does and also adds a corner icon for the content type;
     * the description is never hidden here.
     */
    public static void bindListItem(Context context, RecyclerView.ViewHolder holder, BaseRecord item, ContentReference favorite, boolean isNew)
    {
        ListViewHolder viewHolder = (ListViewHolder)holder;
        viewHolder.getTitleText().setText(item.getTitle());
        viewHolder.getDescriptionText().setText(item.getSubtitle());
        loadBanner(context,viewHolder.getNewCornerImage(),isNew);
        setTypeLabel(viewHolder.getTypeText(),item);
        loadThumbnail(context, viewHolder.getMainImage(), item);
        loadTypeIcon(context, viewHolder.getTypeCornerImage(), item);
        if(favorite != null)
            viewHolder.getFavoriteButton().setChecked(true);
        else
            viewHolder.getFavoriteButton().setChecked(false);
    }

    private static void loadBanner(Context context, ImageView view, boolean isNew)
    {
        // A load starts only for new items. Otherwise any pending load is cancelled and the view is cleared.
        if(isNew)
            Picasso.with(context).load("null").placeholder(DirectoryResources.Drawable.new_banner).into(view);
        else {
            // Cancelling first keeps a banner load still pending from the holder's previous record
            // from landing after the view has been cleared.
            Picasso.with(context).cancelRequest(view);
            view.setImageDrawable(null);
        }
    }

    private static void loadTypeIcon(Context context, ImageView view, BaseRecord item)
    {
        Drawable drawable = null;
        // Uses the same content types as setTypeLabel. Other codes leave the drawable null and
        // load nothing.
        switch (item.getContentType()){
            case 1:
                drawable = context.getResources().getDrawable(DirectoryResources.Drawable.folder);
                break;
            case 2:
                drawable = context.getResources().getDrawable(DirectoryResources.Drawable.poster);
                break;
            case 3:
                drawable = context.getResources().getDrawable(DirectoryResources.Drawable.video);
                break;
            case 4:
                drawable = context.getResources().getDrawable(DirectoryResources.Drawable.pdf);
                break;
        }

        // For an unknown content type nothing is loaded, so the view keeps whatever image it
        // already had.
        if(drawable != null)
            Picasso.with(context).load("null").placeholder(drawable).into(view);
    }
}
