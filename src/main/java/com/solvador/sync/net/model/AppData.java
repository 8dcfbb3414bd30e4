/*
 * Gson model for the app_data object of the version-details reply. Fields missing from the JSON
 * keep Java defaults: null paths and 0 flags.
 */
package com.solvador.sync.net.model;

import com.google.gson.annotations.SerializedName;

public class AppData {

    @SerializedName("meta_db_path")
    private String metaDbPath;

    @SerializedName("lookup_db_path")
    private String lookupDbPath;

    /**
     * killable and warnable are kept as the raw ints from the server.
     */
    @SerializedName("killable")
    private int killable;

    @SerializedName("warnable")
    private int warnable;

    public String getMetaDbPath() {
        return metaDbPath;
    }

    public String getLookupDbPath(){
        return lookupDbPath;
    }

    public int getKillable() {
        return killable;
    }

    public int getWarnable() {
        return warnable;
    }
}
