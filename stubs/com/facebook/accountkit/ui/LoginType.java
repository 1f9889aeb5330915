package com.facebook.accountkit.ui;

/** Stand-in for Account Kit's login types. */
public enum LoginType {
    /**
     * The real enum also has EMAIL.
     */
    PHONE
}
