/*
 * Top-level Gson reply of getAndroidVersionDetails, nesting AppData and ContentVersion; either is
 * null when its key is absent.
 */
package com.solvador.sync.net.model;

import com.google.gson.annotations.SerializedName;

public class SyncInfo {

    @SerializedName("app_data")
    private AppData appData;

    @SerializedName("content_version")
    private ContentVersion contentVersion;

    public AppData getAppData() {
        return appData;
    }

    public ContentVersion getContentVersion() {
        return contentVersion;
    }
}
