package com.inmobi.ads;

/** Stand-in for an InMobi native ad; none is ever loaded. */
public class InMobiNative {
}
