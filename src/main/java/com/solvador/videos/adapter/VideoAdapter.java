/*
 * Backs a RecyclerView whose row kinds are chosen from the runtime class of each list entry.
 * getItemViewType classifies the entry, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills the holder in. Taps on info and more-video rows are not
 * handled here; they are posted as sticky bus events, and the screen reacts through its
 * subscribers.
 */
package com.solvador.videos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.MoreVideoTapEvent;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.model.VideoRecord;
import com.solvador.videos.R;
import com.solvador.videos.event.VideoInfoTapEvent;
import com.solvador.videos.holder.InfoViewHolder;
import com.solvador.videos.holder.MoreVideoViewHolder;
import com.solvador.videos.holder.TitleViewHolder;

import java.util.ArrayList;

/**
 * Shows a mixed list in which VideoInfoItem objects become info rows and VideoRecord objects become
 * more-video rows. Anything else becomes a title row.
 */
public class VideoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference rather than copied, so callers that change the list must notify the
     * adapter themselves.
     */
    private ArrayList<Object> items;

    /**
     * These values only need to be distinct, because onCreateViewHolder compares view types
     * against them.
     */
    public final int typeInfo = 0;
    public final int typeMoreVideo = 1;
    public final int typeTitle = 2;


    public VideoAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * These instanceof checks must stay in step with those in onBindViewHolder, which casts the
     * holder on the assumption that the type chosen here matches.
     */
    @Override
    public int getItemViewType(int position) {

        if(items.get(position) instanceof VideoInfoItem) {
            return typeInfo;
        } else if(items.get(position) instanceof VideoRecord) {
            return typeMoreVideo;
        } else {
            return typeTitle;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if(viewType == typeInfo) {
            view = inflater.inflate(R.layout.video_activity_item_info, parent, false);
            return new InfoViewHolder(view);
        } else if(viewType == typeMoreVideo) {
            view = inflater.inflate(R.layout.video_activity_item_more_video, parent, false);
            return new MoreVideoViewHolder(view);
        } else {
            // Any view type other than the two above falls through to the title layout, which
            // matches the catch-all in getItemViewType.
            view = inflater.inflate(R.layout.video_activity_item_title_more_video, parent, false);
            return new TitleViewHolder(view);
        }
    }

    /**
     * Title rows get no binding and show only what their inflated layout holds; an info row reads
     * its text from the record wrapped in the VideoInfoItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(items.get(position) instanceof VideoInfoItem) {
            InfoViewHolder infoHolder = (InfoViewHolder) holder;
            final VideoRecord item = ((VideoInfoItem) items.get(position)).getItem();
            infoHolder.getTitleView().setText(item.getTitle());
            infoHolder.getSubtitleView().setText(item.getSubtitle());
            infoHolder.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because the event is sticky, a subscriber registered after the tap still
                    // receives the latest one; this event carries no record.
                    EventBusProvider.getBus().postSticky(new VideoInfoTapEvent());
                }
            });
        } else if(items.get(position) instanceof VideoRecord) {
            final VideoRecord item = (VideoRecord) items.get(position);
            MoreVideoViewHolder moreHolder = (MoreVideoViewHolder) holder;
            moreHolder.getTitleView().setText(item.getTitle());
            loadThumbnail(context, moreHolder.getThumbnailView(), item);
            moreHolder.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record is captured at each bind, so a recycled holder gets a new
                    // listener that posts the entry it currently shows.
                    EventBusProvider.getBus().postSticky(new MoreVideoTapEvent(item));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Picasso shows the placeholder until the image at the server-resolved thumbnail URL has
     * loaded.
     */
    private void loadThumbnail(Context context, ImageView imageView, VideoRecord item) {
        Picasso.with(context)
                .load(ServerSettings.url(item.getThumbnailUrl()))
                .placeholder(R.drawable.placeholder_video)
                .into(imageView);
    }
}
