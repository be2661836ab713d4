/*
 * Drives the app's front screen: start and creation buttons that open other activities, a sliding
 * panel of promoted apps, a spinning ad icon that opens a full-screen banner dialog, and a popup
 * menu for rating, sharing, more apps and the privacy policy. onCreate asks for camera and storage
 * permissions, binds views and calls refreshAds, which chooses between a network path and an
 * offline path for every section: a Facebook native ad, banner ads fetched with Volley, and
 * promoted-app lists fetched through ApiClient or restored from PreferenceStore. Fetched data is
 * kept in static AppGlobals fields, so a later Splash shows apps already held without fetching
 * them again. AdMob and Facebook interstitials are preloaded in onCreate, shown on the two main
 * buttons, and reloaded after each dismissal. onResume registers the connectivity and token
 * receivers and onPause removes them; the token receiver only exists once refreshAds has run in
 * onCreate.
 */
package magic.movement.ultrasoundscanner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magic.movement.ultrasoundscanner.R;
import magic.movement.ultrasoundscanner.Utilities.NetworkChangeReceiver;
import magic.movement.ultrasoundscanner.gcm_notification.RegistrationIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.ActivityCompat;
import unnamed.ApiClient;
import unnamed.AppGlobals;
import unnamed.BannerAd;
import android.support.v4.content.ContextCompat;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.squareup.picasso.Picasso;
import com.android.volley.toolbox.JsonObjectRequest;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.MoreAppsGridAdapter;
import unnamed.MoreAppsListAdapter;
import unnamed.PreferenceStore;
import unnamed.ShareConfig;

/**
 * Front page of the app with the start, creation, more apps and privacy policy options.
 */
public class Splash extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    private final int initialState = 1;
    /**
     * Set to true by refreshAds; being static, it stays true for the rest of the process once any
     * Splash has refreshed.
     */
    public static boolean splashShown = false;
    /**
     * Per activity instance, so a recreated Splash requests its own native ad.
     */
    private boolean nativeAdLoaded;
    public static String appVersion = "1";
    /**
     * Index into AppGlobals.bannerAds of the banner the ad dialog shows. It is static, so it
     * persists across Splash instances and keeps cycling from where the last click left it.
     */
    public static int bannerIndex = 0;
    public static int splashDelay = 8000;
    /**
     * Written by onClick just before launching a screen: false on the start button, true on the
     * creation button. Being public and static, any class can read which of the two buttons was
     * tapped last.
     */
    public static boolean creationMode;
    ImageView arrowImage;
    RecyclerView moreAppsList;
    LinearLayout moreAppsLayout;
    private ImageView menuButton;
    private ImageView adImage;
    private ImageView dialogBanner;
    private ImageView dialogCloseButton;
    private LinearLayout slidingContainer;
    private GridView moreAppsGrid;
    private LinearLayout startLayout;
    private LinearLayout creationLayout;
    private LinearLayout bannerLayout;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private TextView privacyPolicyText;
    private SlidingLayer slidingLayer;
    /**
     * Built anew by registerTokenReceiver on each refreshAds call, registered with
     * LocalBroadcastManager in onResume and unregistered in onPause.
     */
    private BroadcastReceiver tokenReceiver;
    private MoreAppsListAdapter moreAppsAdapter;
    /**
     * A fresh NetworkChangeReceiver is created on every onResume, and onPause unregisters that
     * same instance.
     */
    private BroadcastReceiver networkReceiver;
    private PreferenceStore preferenceStore;
    boolean dataLoaded = false;
    private int pollingCode = 1234;
    /**
     * A final int field initialized with a literal is a compile-time constant, which is what lets
     * onRequestPermissionsResult use it as a switch case label.
     */
    private final int permissionRequestCode = 3;
    private InterstitialAd fbInterstitial;
    /**
     * Fully qualified because the Facebook InterstitialAd import already owns the short name.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Built once in initAdMobInterstitial; every later load, including reloads after a close,
     * reuses this same request.
     */
    private AdRequest adMobRequest;

    /**
     * Kept as a field because the load listener reads the ad's title, body, icon and call to
     * action through it once the ad arrives.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView; the flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Prompts at once for whichever of camera, read storage and write storage is missing. The
        // answer arrives later in onRequestPermissionsResult with code 3, while the setup below
        // runs without waiting for it.
        checkPermissions();

        // bindViews has to run first: setupClickListeners and refreshAds use the views and the
        // preferenceStore it assigns.
        bindViews();
        setupClickListeners();
        // The AdMob interstitial is built and then loaded, and initFbInterstitial loads the
        // Facebook one, so both may be ready by the time the start or creation buttons are tapped.
        initAdMobInterstitial();
        loadAdMobInterstitial();
        initFbInterstitial();

    }

    /**
     * Returns true only when all three permissions are already granted. Otherwise it requests just
     * the missing ones in a single system prompt and returns false; the user's answer comes back
     * through onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int readStorageperm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorageperm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraStorageperm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        final List<String> listPermissionRequired = new ArrayList<>();

        if (cameraStorageperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionRequired.add(Manifest.permission.CAMERA);
        }
        if (readStorageperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionRequired.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeStorageperm != PackageManager.PERMISSION_GRANTED) {
            listPermissionRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionRequired.isEmpty()) {

            // The presized array is filled and returned by toArray. For example, if only CAMERA is
            // missing, the prompt carries a single permission.
            ActivityCompat.requestPermissions(Splash.this, listPermissionRequired.toArray(new String[listPermissionRequired.size()]),
                    permissionRequestCode);

            return false;
        }
        return true;
    }

    /**
     * All initializations goes here
     */
    private void bindViews() {
        slidingContainer = (LinearLayout) findViewById(R.id.linearSlidingLayer);
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        arrowImage = (ImageView) findViewById(R.id.arrow);
        slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        privacyPolicyText = (TextView) findViewById(R.id.textPrivecyPolicy);
        privacyPolicyText.setOnClickListener(this);

        moreAppsList = (RecyclerView) findViewById(R.id.more_Apps);
        startLayout = (LinearLayout) findViewById(R.id.llStart);
        startLayout.setOnClickListener(this);
        moreAppsLayout = (LinearLayout) findViewById(R.id.llMore);
        moreAppsLayout.setOnClickListener(this);
        creationLayout = (LinearLayout) findViewById(R.id.llMycreation);
        creationLayout.setOnClickListener(this);
        // Horizontal and not reversed, so the promoted apps in the sliding panel scroll sideways
        // from left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        moreAppsList.setLayoutManager(layoutManager);
        menuButton = (ImageView) findViewById(R.id.menu);
        adImage = (ImageView) findViewById(R.id.ivAd);
        // preferenceStore is assigned last here, and refreshAds reads it on the offline path, so
        // this method must finish before refreshAds runs.
        preferenceStore = PreferenceStore.getInstance(this);
    }

    /**
     * Starts the idle animations, runs the first refreshAds, and wires up the menu button and the
     * ad icon.
     */
    private void setupClickListeners() {

        // frame animation
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        adImage.startAnimation(rotation);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        arrowImage.startAnimation(anim);

        // Running refreshAds here, inside onCreate, is what creates tokenReceiver before onResume
        // hands it to LocalBroadcastManager.
        refreshAds();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });


        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad icon does nothing until fetchAds has stored a status of "true" and at
                // least one banner. String.matches is a whole-string regex test, so only the exact
                // text true passes.
                if (AppGlobals.adsStatus != null) {
                    if (AppGlobals.adsStatus.matches("true")) {
                        if (AppGlobals.bannerAds != null && AppGlobals.bannerAds.size() > 0) {
                            if (!AppGlobals.bannerAds.get(bannerIndex).getBannerUrl().matches("")) {
                                // bannerIndex advances before the dialog opens and wraps to 0
                                // after the last entry. With three banners, 0 becomes 1, 1 becomes
                                // 2 and 2 becomes 0; with one banner it stays 0. The empty-URL
                                // test above checks the banner at the index before this step.
                                if (bannerIndex == AppGlobals.bannerAds.size() - 1) {
                                    bannerIndex = 0;
                                } else {
                                    if (AppGlobals.bannerAds.size() > 1) {
                                        bannerIndex++;
                                    }
                                }
                                // showAdDialog reads bannerIndex itself, so it shows the banner
                                // the index was just moved to.
                                showAdDialog();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Online, it hides the banner layout, shows the native container and requests a Facebook
     * native ad whose views are only filled in when onAdLoaded fires. Offline, it shows the banner
     * layout and takes the native container out of the layout.
     */
    private void loadNativeAd() {

        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        // nativeAdContainer is assigned only here, so anything that touches it depends on this
        // method having run.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {

            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The placement id comes from the native_fb string resource.
            nativeAd = new NativeAd(this, getString(R.string.native_fb));

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad adEvent, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad adEvent) {
                    LayoutInflater inflater = LayoutInflater.from(Splash.this);


                    // Passing the container as root gives the inflated view the container's layout
                    // params, and false leaves the adding to the next line, so the view is
                    // attached exactly once.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit,
                            nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);
                    ImageView adIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView adTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView adMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView adSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView adBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button adCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    // Texts are copied straight from the loaded ad; the icon is downloaded
                    // asynchronously into adIcon, and the MediaView displays the ad's main media.
                    adTitle.setText(nativeAd.getAdTitle());
                    adSocialContext.setText(nativeAd.getAdSocialContext());
                    adBody.setText(nativeAd.getAdBody());
                    adCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                    // Download and display the ad's image.
                    adMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    // The AdChoices holder is looked up in the activity's whole layout, not inside
                    // nativeAdView.
                    AdChoicesView adChoicesView = new AdChoicesView(Splash.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adCallToAction);
                    // The container is the view tracked for this ad, and only the title and the
                    // call-to-action button in the list respond to clicks.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad adEvent) {

                }

                @Override
                public void onLoggingImpression(Ad adEvent) {

                }
            });

            nativeAd.loadAd();
            // Set as soon as the request is issued, not when the ad arrives. Later refreshAds
            // calls on this activity skip loadNativeAd whether or not this ad ever loaded.
            nativeAdLoaded = true;
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the AdMob interstitial and its single reusable request. The close listener reloads
     * right away, so a fresh ad can be ready for the next tap on the start button.
     */
    private void initAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.admob_interstitial));
        adMobRequest = new AdRequest.Builder()
                .build();
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdMobInterstitial();
            }
        });
    }

    private void loadAdMobInterstitial() {
        adMobInterstitial.loadAd(adMobRequest);
    }

    private void showAdMobInterstitial() {
        // The ad is shown only once it has finished loading; otherwise the tap goes on with no ad.
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Sets up every section of the screen from connectivity and the static AppGlobals lists. It
     * loads the native ad once per activity and fetches banners when online. Promoted apps come
     * from memory first, then from the server, then from the cached splash1_json. Exit-screen apps
     * are fetched when none are held yet.
     */
    public void refreshAds() {
        splashShown = true;
        // Each call builds a new tokenReceiver and starts the registration service again.
        registerTokenReceiver();

        // On the first call on this activity, loadNativeAd sets bannerLayout's visibility. The
        // network branch below sets it again, so the final state comes from that branch.
        if (!nativeAdLoaded) {
            loadNativeAd();
        }
        if (isNetworkAvailable()) {
            fetchAds(this);
            bannerLayout.setVisibility(View.GONE);
        } else {
            // Offline the ad icon has no banners to open, so its animation is stopped and it is
            // removed from the layout.
            adImage.clearAnimation();
            adImage.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
        }
        // Apps already held in AppGlobals from an earlier fetch are shown with no network call;
        // the lists are static, so a recreated Splash reuses them.
        if (AppGlobals.splashIconLinks.size() > 0) {
            slidingContainer.setVisibility(View.VISIBLE);

            setupMoreAppsList();
            setupMoreAppsGrid();
        } else {
            if (isNetworkAvailable()) {
                slidingContainer.setVisibility(View.VISIBLE);
                // The panel is made visible before any data arrives; fetchSplashApps clears the
                // lists and fills them only when a response parses.
                fetchSplashApps();
            } else {
                // Offline, a response cached by an earlier successful fetchSplashApps is parsed
                // the same way a live response is. With nothing cached, the panel is hidden.
                if (preferenceStore.getString("splash1_json") != null && !preferenceStore.getString("splash1_json").equals("")) {
                    slidingContainer.setVisibility(View.VISIBLE);
                    parseSplashJson(preferenceStore.getString("splash1_json"));
                } else {
                    slidingContainer.setVisibility(View.GONE);
                }
            }
        }
        // Exit-screen apps are fetched only when none are held and the device is online; offline,
        // nothing is loaded for them here.
        if (AppGlobals.exitIconLinks.size() <= 0) {
            if (isNetworkAvailable()) {
                fetchExitApps();
            }
        }
    }

    /**
     * Parses the cached splash1_json text the way fetchSplashApps parses a live response, but
     * without writing it back to the store. Null or empty text is skipped. A JSONException partway
     * through leaves the lists with the items read before it and skips the adapter setup.
     */
    private void parseSplashJson(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The more-apps and privacy-policy actions check these two fields for null before
                // they do anything.
                AppGlobals.accountLink = (String) jsonObject.get("ac_link");
                AppGlobals.privacyLink = (String) jsonObject.get("privacy_link");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String appName = c.getString("application_name");
                    String appLink = c.getString("application_link");
                    String iconLink = c.getString("icon_link");
                    System.out.println("photo_url -" + appName);
                    System.out.println("photo_url -" + appLink);
                    System.out.println("photo_url -" + iconLink);
                    System.out.println("privacy -" + AppGlobals.privacyLink);

                    // Items are split by index: the first ten go to the horizontal splash list,
                    // and every item from index 4 on goes to the grid. With 12 items, the list
                    // gets indexes 0 to 9, the grid gets 4 to 11, and indexes 4 to 9 appear in
                    // both.
                    if (i < 10) {
                        AppGlobals.splashIconLinks.add(iconLink);
                        AppGlobals.splashAppNames.add(appName);
                        AppGlobals.splashAppLinks.add(appLink);
                    }
                    if (i > 3) {
                        AppGlobals.gridIconLinks.add(iconLink);
                        AppGlobals.gridAppNames.add(appName);
                        AppGlobals.gridAppLinks.add(appLink);
                    }

                }
                // The adapters are rebuilt over the filled lists before the panel and its arrow
                // are shown.
                setupMoreAppsList();
                setupMoreAppsGrid();

                slidingContainer.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the receiver for the registrationComplete local broadcast, which onResume registers,
     * and starts RegistrationIntentService.
     */
    private void registerTokenReceiver() {
        tokenReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {

                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);

                // device_token is read only once the default preferences hold sentTokenToServer as
                // true; with the flag false or absent, the broadcast changes nothing.
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {

                    AppGlobals.deviceToken = sharedPreferences.getString("device_token", null);
                    Log.d("MainMainActivity", "onReceive() called with: DEVICE_ID[ " + AppGlobals.deviceToken + " ]");

                }
            }
        };


        // The receiver is not registered until onResume, so only broadcasts sent after that reach
        // it.
        startService(new Intent(this, RegistrationIntentService.class));
    }


    /**
     * A network that is still connecting counts as available; with no active network at all, this
     * returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Sends a single GET to ApiClient.baseUrl plus /ads/ and the app id, on a new Volley queue.
     * Volley delivers responses on the main thread, so the handler below updates views directly.
     */
    public void fetchAds(Context c) {
        try {

            RequestQueue queue = Volley.newRequestQueue(c);

            String url = ApiClient.baseUrl + "/ads/" + AppGlobals.appId;
            Log.e("url", " " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                Log.e("reponse", response.toString());

                                // getString throws if status is missing; the catch below then
                                // leaves the earlier banners untouched, because clearing happens
                                // only after this line.
                                AppGlobals.adsStatus = response.getString("status");

                                if (AppGlobals.adsStatus != null) {

                                    if (AppGlobals.adsStatus.equals("true")) {

                                        // Only a status of "true" clears and refills bannerAds.
                                        // Any other status keeps the previous banners in memory,
                                        // but the icon click checks adsStatus and will not open
                                        // them.
                                        JSONArray array = response.getJSONArray("data");
                                        AppGlobals.bannerAds.clear();

                                        // Each data entry gives one banner from ads_link, ads_name
                                        // and banner. It adds one more for each numbered pair,
                                        // ads_link1 with banner1 up to ads_link5 with banner5,
                                        // when both strings are non-empty, so an entry yields up
                                        // to six banners. The extra banners get no name. A missing
                                        // key throws, stops the loop, and keeps the banners added
                                        // so far.
                                        for (int i = 0; i < array.length(); i++) {
                                            // Banner 1

                                            BannerAd lm = new BannerAd();

                                            lm.setLink(array.getJSONObject(i).getString("ads_link")
                                            );

                                            lm.setName(array.getJSONObject(i).getString("ads_name")
                                            );
                                            // The banner field holds a file name, which becomes an
                                            // absolute URL with the fixed image base prefixed to
                                            // it.
                                            lm.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner")
                                            );

                                            AppGlobals.bannerAds.add(lm);

                                            // Banner 2

                                            if (((!array.getJSONObject(i).getString("ads_link1").equals("")) && (!array.getJSONObject(i).getString("banner1").equals("")))) {

                                                BannerAd lm1 = new BannerAd();

                                                lm1.setLink(array.getJSONObject(i).getString("ads_link1")
                                                );

                                                lm1.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner1")
                                                );

                                                AppGlobals.bannerAds.add(lm1);

                                            }

                                            // Banner 3

                                            if (((!array.getJSONObject(i).getString("ads_link2").equals("")) && (!array.getJSONObject(i).getString("banner2").equals("")))) {

                                                BannerAd lm2 = new BannerAd();

                                                lm2.setLink(array.getJSONObject(i).getString("ads_link2")
                                                );

                                                lm2.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner2")
                                                );

                                                AppGlobals.bannerAds.add(lm2);
                                            }

                                            // Banner 4
                                            if (((!array.getJSONObject(i).getString("ads_link3").equals("")) && (!array.getJSONObject(i).getString("banner3").equals("")))) {

                                                BannerAd lm3 = new BannerAd();

                                                lm3.setLink(array.getJSONObject(i).getString("ads_link3")
                                                );

                                                lm3.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner3")
                                                );

                                                AppGlobals.bannerAds.add(lm3);
                                            }

                                            // Banner 5

                                            if (((!array.getJSONObject(i).getString("ads_link4").equals("")) && (!array.getJSONObject(i).getString("banner4").equals("")))) {

                                                BannerAd lm4 = new BannerAd();

                                                lm4.setLink(array.getJSONObject(i).getString("ads_link4")
                                                );

                                                lm4.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner4")
                                                );

                                                AppGlobals.bannerAds.add(lm4);
                                            }

                                            // Banner 6

                                            if (((!array.getJSONObject(i).getString("ads_link5").equals("")) && (!array.getJSONObject(i).getString("banner5").equals("")))) {
                                                BannerAd lm5 = new BannerAd();

                                                lm5.setLink(array.getJSONObject(i).getString("ads_link5")
                                                );

                                                lm5.setBannerUrl("http://banners.example/images/banner/" + array.getJSONObject(i).getString("banner5")
                                                );

                                                AppGlobals.bannerAds.add(lm5);
                                            }

                                        }


                                        if (AppGlobals.adsStatus != null) {
                                            if (AppGlobals.adsStatus.equals("true")) {

                                                // With banners in place, the ad icon is shown and
                                                // spun with the rotate animation, replacing the
                                                // rotate1 animation from setupClickListeners, and
                                                // the more-apps button is shown.
                                                adImage.setVisibility(View.VISIBLE);
                                                Animation anim = AnimationUtils
                                                        .loadAnimation(Splash.this,
                                                                R.anim.rotate);
                                                adImage.startAnimation(anim);
                                                moreAppsLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                adImage.clearAnimation();
                                                adImage.setVisibility(View.GONE);
                                                moreAppsLayout.setVisibility(View.GONE);
                                            }
                                        }


                                    }

                                }


                            } catch (Exception e) {
                                // Any parse failure is only printed; the screen keeps whatever
                                // state it already had.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are logged, and nothing on screen changes.
                    Log.e("Error", "Error: " + error.getMessage());
                }
            });

            queue.add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds the horizontal list to the three splash lists; the adapter receives links, icons and
     * names in that order.
     */
    private void setupMoreAppsList() {

        moreAppsList
                .setHasFixedSize(true);
        moreAppsAdapter = new MoreAppsListAdapter(
                Splash.this, AppGlobals.splashAppLinks, AppGlobals.splashIconLinks,
                AppGlobals.splashAppNames);

        // runOnUiThread runs the block immediately when already on the main thread and posts it
        // otherwise, so the adapter is always set on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moreAppsList.setAdapter(moreAppsAdapter);
            }
        });

        // refreshAds, parseSplashJson and fetchSplashApps each call setupMoreAppsGrid right after
        // this method, and that replaces this grid listener with one that reads gridAppLinks.
        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes splashAppLinks.
                Uri uri = Uri.parse(AppGlobals.splashAppLinks.get(i));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            Splash.this,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();

                }
            }
        });
    }


    private void setupMoreAppsGrid() {
        // This local adapter shadows the field of the same name, which keeps pointing at the list
        // adapter.
        MoreAppsGridAdapter moreAppsAdapter = new MoreAppsGridAdapter(
                Splash.this, AppGlobals.gridAppLinks, AppGlobals.gridIconLinks,
                AppGlobals.gridAppNames);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moreAppsGrid.setAdapter(moreAppsAdapter);
            }
        });
        // Grid positions map to gridAppLinks, which starts at the fifth fetched item, so position
        // 0 opens the app at server index 4.
        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Uri uri = Uri.parse(AppGlobals.gridAppLinks.get(i));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            Splash.this,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    private void fetchSplashApps() {
        // All six lists are emptied before the request, so the panel holds no apps until a
        // response is parsed. On failure they stay empty, and the next online refreshAds fetches
        // again.
        AppGlobals.splashIconLinks.clear();
        AppGlobals.splashAppNames.clear();
        AppGlobals.splashAppLinks.clear();
        AppGlobals.gridIconLinks.clear();
        AppGlobals.gridAppNames.clear();
        AppGlobals.gridAppLinks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiClient.request("", "/app_link/spalsh1_app/" + AppGlobals.appId,

                        false, new ApiClient.Callback() {
                            @Override
                            public void onSuccess(int statusCode, String response) {

                                System.out.println("Response-" + response);
                                System.out.println("Code-" + statusCode);

                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    // The raw response is cached under splash1_json for
                                    // refreshAds' offline path before the fields are read, so a
                                    // response with a bad entry is still cached.
                                    preferenceStore.putString("splash1_json", jsonObject.toString());
                                    Log.e("Tag", "abc" + preferenceStore.toString());
                                    AppGlobals.accountLink = (String) jsonObject.get("ac_link");
                                    AppGlobals.privacyLink = (String) jsonObject.get("privacy_link");
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        String appName = c.getString("application_name");
                                        String appLink = c.getString("application_link");
                                        String iconLink = c.getString("icon_link");
                                        System.out.println("photo_url -" + appName);
                                        System.out.println("photo_url -" + appLink);
                                        System.out.println("photo_url -" + iconLink);
                                        System.out.println("privacy -" + AppGlobals.privacyLink);

                                        // Same split as in parseSplashJson: the first ten items go
                                        // to the list, and index 4 onward goes to the grid.
                                        if (i < 10) {
                                            AppGlobals.splashIconLinks.add(iconLink);
                                            AppGlobals.splashAppNames.add(appName);
                                            AppGlobals.splashAppLinks.add(appLink);
                                        }
                                        if (i > 3) {
                                            AppGlobals.gridIconLinks.add(iconLink);
                                            AppGlobals.gridAppNames.add(appName);
                                            AppGlobals.gridAppLinks.add(appLink);
                                        }

                                    }
                                    setupMoreAppsList();
                                    setupMoreAppsGrid();

                                    slidingContainer.setVisibility(View.VISIBLE);
                                    arrowImage.setVisibility(View.VISIBLE);

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onFailure(int statusCode, String response) {
                            }

                        });
            }
        }).start();
    }

    /**
     * Fills the three exit lists with every item, with no cap and no split, and caches the raw
     * response under exit_json.
     */
    private void fetchExitApps() {

        // The lists are emptied before the request, so a failed or unparsable response leaves them
        // empty, and the next online refreshAds tries again.
        AppGlobals.exitIconLinks.clear();
        AppGlobals.exitAppNames.clear();
        AppGlobals.exitAppLinks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                ApiClient.request("", "/app_link/exit1_app/" + AppGlobals.appId,

                        false, new ApiClient.Callback() {
                            @Override
                            public void onSuccess(int statusCode, String response) {

                                System.out.println("Response-" + response);
                                System.out.println("Code-" + statusCode);


                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Cached before the data array is read, so even a response
                                    // whose entries fail to parse is stored.
                                    preferenceStore.putString("exit_json", jsonObject.toString());
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        String appName = c.getString("application_name");
                                        String appLink = c.getString("application_link");
                                        String iconLink = c.getString("icon_link");
                                        System.out.println("photo_url -" + appName);
                                        System.out.println("photo_url -" + appLink);
                                        System.out.println("photo_url -" + iconLink);

                                        AppGlobals.exitIconLinks.add(iconLink);
                                        AppGlobals.exitAppNames.add(appName);
                                        AppGlobals.exitAppLinks.add(appLink);
                                    }


                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String response) {
                            }

                        });
            }
        }).start();
    }


    /**
     * Builds a full-screen translucent dialog showing the banner at bannerIndex. Tapping the image
     * opens its link, and the close icon or a touch outside dismisses it.
     */
    private void showAdDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying by 1.0 keeps the full display size, so the dialog covers the whole screen.
        int height = (int) (displayMetrics.heightPixels * 1.0);
        int width = (int) (displayMetrics.widthPixels * 1.0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);

        dialogBanner = (ImageView)dialog.findViewById(R.id.set_banner);
        // Picasso loads the banner image asynchronously into the dialog, so the dialog can appear
        // before the image does.
        Picasso.with(getApplicationContext()).load(AppGlobals.bannerAds.get(bannerIndex).getBannerUrl()).into(dialogBanner);
        dialogBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bannerIndex is read at click time, so this opens the link of whichever banner
                // the index points to at that moment.
                openUrl(AppGlobals.bannerAds.get(bannerIndex).getLink());
            }
        });
        dialogCloseButton = (ImageView)dialog.findViewById(R.id.ic_close);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is built in every case but shown only when ads are on and the current banner
        // has a URL.
        if (AppGlobals.adsStatus.matches("true")) {
            if (!AppGlobals.bannerAds.get(bannerIndex).getBannerUrl().matches("")) {
                dialog.show();
                Log.i("vvbb", "setLayoutForAd: dialog show");
            }
        }
    }

    /**
     * Shows main_menu anchored to the tapped view, with the same four actions as the options menu.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        try {
            // force the popup menu to show item icons
            Field field = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    subMenu.getItem(j);
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Same actions as onOptionsItemSelected, except that the share permission request
                // here uses code 1011 instead of 5.
                switch (item.getItemId()) {
                    case R.id.rate:
                        openPlayStore();

                        break;
                    case R.id.share:
                        // Below Android M, permissions are granted at install time, so sharing
                        // goes ahead directly. From M on, READ_EXTERNAL_STORAGE must be held at
                        // runtime; without it, the permission is requested and this tap shares
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {

                                shareImage();
                            } else {
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1011);
                                }
                            }
                        } else {
                            shareImage();
                        }
                        break;
                    case R.id.more:
                        // accountLink is set only by a parsed splash response, so until one is
                        // parsed this shows the no-connection toast even when the device is
                        // online.
                        if (isNetworkAvailable() && AppGlobals.accountLink != null) {
                            openMoreAppsLink();
                        } else {
                            Toast.makeText(Splash.this,
                                    "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.privacy_policy:

                        if (isNetworkAvailable() && AppGlobals.privacyLink != null) {
                            // WebActivity is started with no extras; the check only ensures that
                            // privacyLink has been loaded first.
                            Intent intent = new Intent(Splash.this, WebActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(Splash.this,
                                    "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    /**
     * Opens any URL with ACTION_VIEW. If no app can handle it, the toast about Google Play is
     * shown whatever the URL is.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    Splash.this,
                    "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();

        }
    }

    private void openMoreAppsLink() {
        // Callers only reach this after checking that the device is online and accountLink is
        // non-null.
        Uri uri = Uri.parse(AppGlobals.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    Splash.this,
                    "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();

        }
    }

    public void openPlayStore() {
        // The market scheme opens this app's own store page; if nothing handles it, startActivity
        // throws and the toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    Splash.this,
                    "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.rate:
                openPlayStore();

                break;
            case R.id.share:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        shareImage();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Request code 5 matches no case in onRequestPermissionsResult, so
                            // after granting, the user has to choose share again.
                            requestPermissions
                                    (new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                        }
                    }
                } else {
                    shareImage();
                }

                break;

            case R.id.more:
                if (isNetworkAvailable() && AppGlobals.accountLink != null) {

                    openMoreAppsLink();
                } else {
                    Toast.makeText(
                            this,
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.privacy_policy: {

                if (isNetworkAvailable() && AppGlobals.privacyLink != null) {

                    Intent intent = new Intent(this,
                            WebActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(
                            this,
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
                break;
        }
        return true;
    }

    /**
     * Writes the banner drawable to image.png in the app's external cache, replacing any earlier
     * copy, then offers it with share text through a chooser.
     */
    private void shareImage() {
        Bitmap icon = BitmapFactory.decodeResource(
                getResources(), R.drawable.banner);
        File file = new File(getExternalCacheDir() + "/image.png");
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // A write failure is rethrown unchecked rather than skipped, so no share is attempted
            // with a missing file.
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The text is ShareConfig.shareText followed by this app's package name.
        share.putExtra(Intent.EXTRA_TEXT, ShareConfig.shareText
                + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(file));

        startActivity(Intent.createChooser(share,
                "Share Image using"));
    }

    /**
     * Handles the four views that bindViews registers with this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llStart:
                pauseBriefly();
                creationMode = false;
                // The start path sets creationMode to false, launches with request code 101, and
                // then shows the AdMob interstitial only if one has loaded.
                startActivityForResult(new Intent(this, Bodynamescneer.class), 101);
                showAdMobInterstitial();
                break;
            case R.id.llMycreation:
                pauseBriefly();
                creationMode = true;
                // The creation path sets creationMode to true, uses request code 102, and pairs
                // with the Facebook interstitial instead.
                startActivityForResult(new Intent(this, CamTestActivity.class), 102);
                showFbInterstitial();
                break;
            case R.id.llMore:
                if (isNetworkAvailable() && AppGlobals.accountLink != null) {
                    openMoreAppsLink();
                } else {
                    Toast.makeText(Splash.this,
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.textPrivecyPolicy:

                if (isNetworkAvailable() && AppGlobals.privacyLink != null) {

                    Intent intent = new Intent(this, WebActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(Splash.this,
                            "No Internet Connection..",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    public static void pauseBriefly() {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 100);
    }

    /**
     * Back opens ExitActivity with request code 1 instead of closing; Splash finishes only when
     * that screen returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Splash.this, ExitActivity.class);
        startActivityForResult(intent, 1);

    }

    /**
     * Only RESULT_OK results act: code 1 finishes Splash, and code 20 reads the ToHome extra and,
     * when it is true, sets RESULT_OK for whatever started Splash.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
                case 20:
                    // getBoolean on the extras returns false when ToHome is absent, so nothing is
                    // set in that case.
                    boolean isFinish = data.getExtras().getBoolean("ToHome");
                    if (isFinish) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                    }


                    break;
            }
        }

    }

    /**
     * Back first closes an open sliding layer and consumes the key. With the layer closed, it
     * falls through to the default handling, which ends in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                    return true;
                }
            }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers are registered here and removed in onPause, so they only run while Splash
        // is in the foreground.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));

        // tokenReceiver is assigned by refreshAds during onCreate, so it exists by the time
        // onResume first runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("registrationComplete"));

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the same two objects onResume registered, so each registration is matched by
        // exactly one removal.
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);

    }

    /**
     * The activity itself is the listener, so the InterstitialAdListener methods below receive
     * this ad's events; loading starts at once.
     */
    private void initFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(this);
        loadFbInterstitial();
    }

    private void loadFbInterstitial() {
        fbInterstitial.loadAd();
    }

    /**
     * Both the null check and isAdLoaded must pass; until the ad finishes loading, nothing is
     * shown.
     */
    private void showFbInterstitial() {

        if ((fbInterstitial != null) && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Each dismissal starts loading the next ad, so one can be ready for the next creation
        // tap.
        loadFbInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Reacts only to the startup request made by checkPermissions; when all three are granted, it
     * does nothing more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("MainMainActivity", "Permission callback called-------");
        switch (requestCode) {
            // Other request codes, such as 5 and 1011 from sharing, match no case and pass through
            // with no action.
            case permissionRequestCode: {

                // Every permission starts out as granted, so one granted earlier, and therefore
                // absent from this request, still passes the check. For example, if only CAMERA
                // was requested and then denied, READ and WRITE stay granted, CAMERA is
                // overwritten with denied, and the check fails.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all three permissions
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check all permissions
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        Log.d("MainMainActivity", "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        // shouldShowRequestPermissionRationale will return true
                        //show the dialog saying its necessary
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            // Shown when any of the three permissions can still show a
                            // rationale. OK re-runs checkPermissions, which asks only for what is
                            // still missing; Cancel does nothing.
                            showPermissionDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:

                                            break;
                                    }
                                }
                            });
                        }
                        //never ask again is checked, so ask the user to enable the permissions in settings
                        else {
                            Toast.makeText(getApplicationContext(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener serves both buttons and tells them apart by its which argument, BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
