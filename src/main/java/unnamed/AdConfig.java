/*
 * Holds one constant: the banner placement id as a fixed string.
 */
package unnamed;

public class AdConfig {
    public static final String bannerId = "fb_banner_placement";
}
