package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Audience Network's ad manager: it loads no ad and reports an error instead. */
public class NativeAdsManager {
    private Listener listener;

    /**
     * Placement id and count are ignored; the real manager requests that many ads for the
     * placement.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(new AdError("No ads here"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
