package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat's configuration; with no Freshchat server it configures nothing. */
public class FreshchatConfig {

    public FreshchatConfig(String appId, String appKey) {
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        return this;
    }
}
