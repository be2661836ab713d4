/*
 * Plain mutable static fields shared by the whole process. Network code fills them and screens
 * read them, and they last only as long as the process does.
 */
package unnamed;

import java.util.ArrayList;

/**
 * What the screens share for the life of the process: the app lists from the server, the banner
 * ads and the links.
 */
public class AppGlobals {
    /**
     * The app's package name, the id the server knows it by.
     */
    public static String appId = "magic.movement.ultrasoundscanner";
    public static String accountLink;
    public static String privacyLink;
    /**
     * "true" when the server has banner ads on for this app.
     */
    public static String adsStatus;
    public static String deviceToken;
    /**
     * The splash, grid and exit groups are parallel lists: entry i of the links, names and icon
     * links describes the same app. They must be filled and cleared together.
     */
    public static ArrayList<BannerAd> bannerAds = new ArrayList<>();
    public static ArrayList<String> splashIconLinks = new ArrayList<>();
    public static ArrayList<String> splashAppNames = new ArrayList<>();
    public static ArrayList<String> splashAppLinks = new ArrayList<>();
    public static ArrayList<String> gridIconLinks = new ArrayList<>();
    public static ArrayList<String> gridAppNames = new ArrayList<>();
    public static ArrayList<String> gridAppLinks = new ArrayList<>();
    public static ArrayList<String> exitIconLinks = new ArrayList<>();
    public static ArrayList<String> exitAppNames = new ArrayList<>();
    public static ArrayList<String> exitAppLinks = new ArrayList<>();
}
