package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook interstitial (no ad network is reached here): loadAd() reports success
 * on the main thread; show() is logged under the tag "FacebookInterstitial" and reported displayed,
 * then dismissed.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("FacebookInterstitial", "shown " + placementId);
        listener.onInterstitialDisplayed(this);
        // Dismissal follows at once, unlike the SDK, where it waits for the user to close the ad.
        listener.onInterstitialDismissed(this);
    }
}
