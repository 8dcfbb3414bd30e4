package com.solvador.core.bus.records;

import java.io.Serializable;

/**
 * Serializable, so adding, removing or retyping fields changes the serialized form.
 */
public class DownloadItem implements Serializable {

    private long contentId;
    private int contentType;
    private String url;
    private int version;
    private int kind;

    /**
     * kind is 0 for an image and 1 for a PDF; version and kind are both int, so they swap
     * silently.
     */
    public DownloadItem(long contentId, int contentType, String url, int version, int kind) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.url = url;
        this.version = version;
        this.kind = kind;
    }

    public long getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    public int getKind() {
        return kind;
    }

    public int getVersion() {
        return version;
    }
}
