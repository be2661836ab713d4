package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

/**
 * Stand-in for the Facebook banner view (no ad network is reached here): a grey strip of the
 * banner's height; loadAd() loads, which is logged under the tag "FacebookBanner".
 */
public class AdView extends TextView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Only logs, unlike the SDK, which fetches an ad and notifies a listener.
     */
    public void loadAd() {
        Log.i("FacebookBanner", "loaded " + placementId);
    }
}
