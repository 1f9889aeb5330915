/*
 * Only logs each kit's class name, unlike Fabric, whose with() initializes the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Fabric: there is no crash-reporting service here, so it only logs the kits it is given. */
public class Fabric {
    private static Fabric instance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        for (Kit kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getSimpleName());
        }
        return instance;
    }
}
