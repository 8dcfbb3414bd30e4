package com.solvador.videos.adapter;

import com.solvador.core.model.VideoItem;

/**
 * Wrapping a VideoItem here makes the adapter show it as the info row, not a more-video row.
 */
public class VideoInfoItem {

    private VideoItem item;

    public VideoInfoItem(VideoItem item) {
        this.item = item;
    }

    public VideoItem getItem() {
        return item;
    }
}
