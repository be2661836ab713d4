package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Facebook AdChoices icon: a word that marks the ad.
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Shows only a word here, while the SDK's view shows a tappable icon.
        setText("AdChoices");
    }
}
