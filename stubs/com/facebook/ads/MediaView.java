package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Facebook ad media view; the stand-in ads have no media.
 */
public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, while the SDK's view shows the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
