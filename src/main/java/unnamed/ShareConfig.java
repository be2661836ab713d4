/*
 * Holds a single constant string used as the share message prefix.
 */
package unnamed;

public class ShareConfig {
    /**
     * The app's package name is appended to it.
     */
    public static final String shareText = "Try this ultrasound scanner: https://play.google.com/store/apps/details?id=";
}
