package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (no ad network is reached here): every event is empty
 * until overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
