/*
 * Carries the three share counters returned by the addPostersShared, addVideosShared and
 * addPresentationsShared calls. A key missing from a reply reads as 0 because the fields are
 * primitives.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;

public class SharedCounts {

    @SerializedName("posters_shared")
    private int postersShared;

    @SerializedName("videos_shared")
    private int videosShared;

    @SerializedName("presentations_shared")
    private int presentationsShared;

    public int getPostersShared() {
        return postersShared;
    }

    public int getVideosShared() {
        return videosShared;
    }

    public int getPresentationsShared() {
        return presentationsShared;
    }
}
