package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request (no ad network is reached here); it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
