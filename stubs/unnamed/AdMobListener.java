package unnamed;

/**
 * Stand-in for the AdMob ad listener (no ad network is reached here): every event is empty
 * until overridden.
 */
public class AdMobListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
