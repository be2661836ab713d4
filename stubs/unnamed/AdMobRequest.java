package unnamed;

/**
 * Stand-in for the AdMob ad request (no ad network is reached here); it carries nothing.
 */
public class AdMobRequest {

    public static class Builder {
        public AdMobRequest build() {
            return new AdMobRequest();
        }
    }
}
