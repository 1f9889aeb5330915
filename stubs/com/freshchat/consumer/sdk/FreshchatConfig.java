package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat's configuration: keeps the app id, key and capture options. */
public class FreshchatConfig {
    final String appId;
    final String appKey;
    boolean cameraCaptureEnabled;
    boolean gallerySelectionEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
        return this;
    }
}
