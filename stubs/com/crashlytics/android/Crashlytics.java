package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics kit: no reports are sent. */
public class Crashlytics extends Kit {
}
