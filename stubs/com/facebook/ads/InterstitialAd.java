package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook interstitial (no ad network is reached here): a() loads, reporting
 * success on the main thread; b() says whether one is loaded; c() shows it, which is logged under
 * the tag "FacebookInterstitial" and reported displayed, then dismissed.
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

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.a(InterstitialAd.this);
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        Log.i("FacebookInterstitial", "shown " + placementId);
        listener.d(this);
        listener.e(this);
    }
}
