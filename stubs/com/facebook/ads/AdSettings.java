package com.facebook.ads;

/** Stand-in for Audience Network's settings: test devices are accepted and ignored. */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
