/*
 * Serializable base for list records, holding a title, subtitle, thumbnail URL, id, position,
 * content type and image version. getName, setName and setDescription read or write the title and
 * subtitle fields, so both naming schemes always show the same data.
 */
package com.solvador.core.model;

import java.io.Serializable;

public class BaseRecord implements Serializable {

    private String title;
    private String subtitle;
    private String thumbnailUrl;
    /**
     * Protected so that subclasses such as PosterRecord can read it directly.
     */
    protected long id;
    /**
     * Write-only here: position has a setter but no getter in this class.
     */
    private int position;
    private int contentType;
    private int imageVersion;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(int imageVersion) {
        this.imageVersion = imageVersion;
    }


    // The catalogue tables' columns under the generic fields: name is the title, description the
    // subtitle.
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    /**
     * There is no getDescription, so the value is read back with getSubtitle.
     */
    public void setDescription(String description) {
        this.subtitle = description;
    }
}
