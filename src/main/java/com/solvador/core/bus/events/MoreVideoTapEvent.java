package com.solvador.core.bus.events;

import com.solvador.core.model.VideoRecord;

/**
 * Holds one VideoRecord as passed, with no copy or null check.
 */
public class MoreVideoTapEvent {
    private VideoRecord video;

    public MoreVideoTapEvent(VideoRecord video) {
        this.video = video;
    }

    public VideoRecord getVideo() {
        return video;
    }
}
