/*
 * Gson model for the content_version object, holding separate int versions for the meta and lookup
 * content; a missing key reads as 0.
 */
package com.solvador.sync.net.model;

import com.google.gson.annotations.SerializedName;

public class ContentVersion {

    @SerializedName("meta_content_version")
    private int metaContentVersion;

    @SerializedName("lookup_content_version")
    private int lookupContentVersion;

    public int getMetaContentVersion() {
        return metaContentVersion;
    }

    public int getLookupContentVersion(){
        return lookupContentVersion;
    }
}
