package com.solvador.videos.adapter;

import com.solvador.core.model.ContactRecord;

/**
 * Wrapping a ContactRecord here makes the adapter show it as the info row, not a more-video row.
 */
public class VideoInfoItem {

    private ContactRecord item;

    public VideoInfoItem(ContactRecord item) {
        this.item = item;
    }

    public ContactRecord getItem() {
        return item;
    }
}
