package com.solvador.directories.event;

/**
 * Event posted when a directory needs to be open
 */
public class DirectoryOpenEvent {
    private long directoryId;
    private int position;

    /**
     * DirectoryActivity passes both values unchanged to DirectoryHelper.openDirectory.
     */
    public DirectoryOpenEvent(long directoryId, int position) {
        this.directoryId = directoryId;
        this.position = position;
    }

    public long getDirectoryId() {
        return directoryId;
    }

    public int getPosition() {
        return position;
    }
}
