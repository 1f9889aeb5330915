package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit: a crash-reporting module handed to Fabric.with. */
public abstract class Kit {
}
