/*
 * Event that wraps one ContentReference, set when it is built and read back through getFolder; it
 * holds nothing else.
 */
package com.solvador.directories.event;

import com.solvador.core.model.ContentReference;

/**
 * Event carrying a content reference
 */
public class FolderEvent {
    private ContentReference folder;

    public FolderEvent(ContentReference folder) {
        this.folder = folder;
    }

    public ContentReference getFolder() {
        return folder;
    }
}
