package com.facebook.ads;

/** Stand-in for an Audience Network native ad; none is ever loaded. */
public class NativeAd {
}
