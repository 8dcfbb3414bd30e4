/*
 * Pairs a content id with its content type id. The SerializedName annotations make Gson read and
 * write them as content_id and content_type_id instead of the Java field names.
 */
package com.solvador.core.model;

import com.google.gson.annotations.SerializedName;

public class ContentReference {

    @SerializedName(value = "content_id")
    private long contentId;

    @SerializedName(value = "content_type_id")
    private int contentTypeId;

    public ContentReference(long contentId, int contentTypeId) {
        setContentId(contentId);
        setContentTypeId(contentTypeId);
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

}
