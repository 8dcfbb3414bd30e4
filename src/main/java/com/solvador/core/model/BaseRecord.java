package com.solvador.core.model;

import java.io.Serializable;

/**
 * Common fields for the record types; subclasses inherit Java serialization through this class.
 */
public class BaseRecord implements Serializable {

    private String title;
    private String subtitle;
    private String code;
    /**
     * Protected so that subclasses such as NamedRecord can read it directly.
     */
    protected long id;
    private int position;
    private int version;
    private int status;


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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    // The catalogue tables' columns under the generic fields: name is the title, description the
    // subtitle, thumbnail_url the code, image_version the status and the content type the version.
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setDescription(String description) {
        this.subtitle = description;
    }

    public String getThumbnailUrl() {
        return code;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.code = thumbnailUrl;
    }

    public void setImageVersion(int imageVersion) {
        this.status = imageVersion;
    }

    public void setContentType(int contentType) {
        this.version = contentType;
    }
}
