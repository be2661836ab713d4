/*
 * Relays connectivity broadcasts to the Splash screen it was built with. It asks that screen to
 * refresh its ads only when the broadcast is a connectivity change and Splash reports a network is
 * available.
 */
package magic.movement.ultrasoundscanner.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import magic.movement.ultrasoundscanner.activity.Splash;

/**
 * Has the home screen that registered it reload its ads and app lists when the network comes
 * back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Splash splash;

    public NetworkChangeReceiver(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks must pass, so a change to offline leaves the screen as it is.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && splash.isNetworkAvailable()) {
            splash.refreshAds();
        }
    }
}
