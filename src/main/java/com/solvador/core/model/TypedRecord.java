package com.solvador.core.model;

import java.io.Serializable;

/**
 * BaseRecord with a caption, a description and an integer order.
 */
public class TypedRecord extends BaseRecord implements Serializable {
    private String caption;
    private String description;
    private int order;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
