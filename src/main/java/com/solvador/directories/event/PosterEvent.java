package com.solvador.directories.event;

import com.solvador.core.model.PosterRecord;

/**
 * Event posted when a poster should be opened
 */
public class PosterEvent {
    /**
     * DirectoryActivity launches this with the current folder's title, or null.
     */
    private PosterRecord poster;

    public PosterEvent(PosterRecord poster) {
        this.poster = poster;
    }

    public PosterRecord getPoster() {
        return poster;
    }
}
