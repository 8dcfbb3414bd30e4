package com.solvador.directories.event;

import com.solvador.core.model.NamedRecord;

/**
 * Event posted when a poster should be opened
 */
public class PosterEvent {
    /**
     * DirectoryActivity launches this with the current folder's title, or null.
     */
    private NamedRecord poster;

    public PosterEvent(NamedRecord poster) {
        this.poster = poster;
    }

    public NamedRecord getPoster() {
        return poster;
    }
}
