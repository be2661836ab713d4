package com.facebook.ads;

/**
 * Stand-in for the Facebook ad SDK's listener: onError, a (loaded), b (clicked) and c (impression
 * logged).
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
