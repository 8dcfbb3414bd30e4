// Stand-in for the Freshchat SDK's configuration (see Freshchat.java).
package com.freshchat.consumer.sdk;

/**
 * Holds the app id, key and two attachment switches, nothing more.
 */
public class FreshchatConfig {

    public final String appId;
    public final String appKey;
    public boolean cameraCaptureEnabled;
    public boolean gallerySelectionEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }
}
