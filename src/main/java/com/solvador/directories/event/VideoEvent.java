package com.solvador.directories.event;

import com.solvador.core.model.VideoRecord;

/**
 * Event posted when video should be opened
 */
public class VideoEvent {
    /**
     * DirectoryActivity launches this with the current folder's title, or null.
     */
    private VideoRecord video;

    public VideoEvent(VideoRecord video) {
        this.video = video;
    }

    public VideoRecord getVideo() {
        return video;
    }
}
