package com.truecaller.android.sdk;

/** Stand-in for a Truecaller profile: the phone number it shares. */
public class TrueProfile {
    public String phoneNumber;
}
