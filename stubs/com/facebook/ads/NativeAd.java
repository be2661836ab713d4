package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Facebook native ad (no ad network is reached here): b() loads, reporting
 * success on the main thread; its texts are fixed ones that say it is a stand-in, and it has no
 * images.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(NativeAd.this);
            }
        });
    }

    /**
     * The icon's address; the stand-in has none.
     */
    public String d() {
        return null;
    }

    /**
     * Title.
     */
    public String f() {
        return "Stand-in ad";
    }

    /**
     * Body.
     */
    public String g() {
        return "No ad network is reached in this build.";
    }

    /**
     * Call to action.
     */
    public String h() {
        return "Open";
    }

    /**
     * Social context.
     */
    public String i() {
        return "Sponsored";
    }

    public static void downloadAndDisplayImage(String imageUrl, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
