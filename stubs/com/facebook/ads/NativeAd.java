package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Facebook native ad (no ad network is reached here): loadAd() reports success
 * on the main thread; its texts are fixed ones that say it is a stand-in, and it has no
 * images.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    /**
     * The icon's address; the stand-in has none.
     */
    public String getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return "Stand-in ad";
    }

    public String getAdBody() {
        return "No ad network is reached in this build.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    /**
     * Leaves the view as it is, while the SDK loads the image into it.
     */
    public static void downloadAndDisplayImage(String imageUrl, ImageView view) {
    }

    /**
     * Empty here, while the SDK makes these views open the ad when clicked.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
