package com.solvador.videos.adapter;

import com.solvador.core.model.VideoRecord;

/**
 * Wrapping a VideoRecord here makes the adapter show it as the info row, not a more-video row.
 */
public class VideoInfoItem {

    private VideoRecord item;

    public VideoInfoItem(VideoRecord item) {
        this.item = item;
    }

    public VideoRecord getItem() {
        return item;
    }
}
