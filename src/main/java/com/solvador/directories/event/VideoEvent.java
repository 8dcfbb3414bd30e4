package com.solvador.directories.event;

import com.solvador.core.model.ContactRecord;

/**
 * Event posted when video should be opened
 */
public class VideoEvent {
    /**
     * DirectoryActivity launches this with the current folder's title, or null.
     */
    private ContactRecord video;

    public VideoEvent(ContactRecord video) {
        this.video = video;
    }

    public ContactRecord getVideo() {
        return video;
    }
}
