package com.facebook.ads;

/**
 * Stand-in for the Facebook banner size; BANNER_HEIGHT_50 is the 50 dp high banner.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
