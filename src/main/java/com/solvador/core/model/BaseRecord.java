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

}
