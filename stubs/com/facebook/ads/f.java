package com.facebook.ads;

/**
 * Stand-in for the Facebook banner size; a is the 50 dp high banner.
 */
public class f {
    public static final f a = new f(50);
    final int heightDp;

    f(int heightDp) {
        this.heightDp = heightDp;
    }
}
