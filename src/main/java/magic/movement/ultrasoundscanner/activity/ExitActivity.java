/*
 * Runs an exit confirmation screen that ignores the hardware back key and shows a grid of linked
 * apps built from three parallel static lists in AppGlobals: icon links, app names and app links.
 * The lists come from memory if already filled, otherwise from a JSON request started on a
 * background thread, or offline from JSON stored in PreferenceStore under exit_json. Tapping a
 * grid item opens its link with ACTION_VIEW. When adsStatus is "true" and a banner entry has an
 * image URL, the shared Splash.bannerIndex is advanced and a full-screen dialog shows that banner,
 * whose tap opens its link.
 */
package magic.movement.ultrasoundscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import magic.movement.ultrasoundscanner.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.MoreAppsGridAdapter;
import unnamed.AppGlobals;
import com.squareup.picasso.Picasso;
import unnamed.PreferenceStore;

/**
 * Exit confirmation screen. Yes sets result RESULT_OK and finishes; No finishes without a
 * result. It may also show a banner dialog.
 */
public class ExitActivity extends Activity implements AdapterView.OnItemClickListener,InterstitialAdListener {
    private ImageView bannerImage;
    private ImageView closeImage;
    static private int adIndex;
    GridView appGrid;
    boolean loadingApps = false;
    TextView yesButton;
    TextView noButton;
    private PreferenceStore linkStore;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_back);
        this.appGrid = (GridView) this.findViewById(R.id.backActivityAppGrid);
        this.linkStore = PreferenceStore.getInstance(this);
        // The AppGlobals lists are static, so once filled they outlive this activity and the grid
        // is rebuilt from memory without another request.
        if (AppGlobals.exitIconLinks.size() > 0) {
            this.showAppGrid();
        } else if (this.isNetworkAvailable()){
            this.fetchAppLinks();
        }
        else {
            // Offline, the grid comes from the JSON last stored under exit_json; a null or empty
            // string leaves the grid unset.
            parseAppLinks(linkStore.getString("exit_json"));
        }


        this.setupButtons();
        // adsStatus must be exactly the string true, since matches needs the whole string to
        // match, and bannerAds is checked for null before its size is read.
        if (AppGlobals.adsStatus != null && AppGlobals.adsStatus.matches("true") && AppGlobals.bannerAds != null) {
            // The current entry needs a non-empty URL; bannerIndex then wraps or advances before
            // the dialog is built, so the dialog uses the new index. With 3 banners, index 2
            // becomes 0 and index 0 becomes 1; with one banner it stays 0.
            if (AppGlobals.bannerAds.size() > 0 && !AppGlobals.bannerAds.get(Splash.bannerIndex).getBannerUrl().matches("")) {
                if (Splash.bannerIndex==AppGlobals.bannerAds.size() -1) {

                    Splash.bannerIndex=0;}
                else if (AppGlobals.bannerAds.size()>1)
                {Splash.bannerIndex++;}

                // showAdDialog repeats the status and URL checks for the new index, so the dialog
                // appears only if that entry also has a URL.
                this.showAdDialog();
            }
        }
    }

    /**
     * Expects an object whose data array holds elements with application_name, application_link
     * and icon_link. Each element appends one value to each list, keeping them the same length so
     * one grid position indexes all three. It appends without clearing, and onCreate calls it only
     * when exitIconLinks is empty. An absent key throws JSONException, which ends the loop with
     * earlier elements kept and skips showAppGrid.
     */
    private void parseAppLinks(String value) {

        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jo = new JSONObject(value);
                JSONArray ja = jo.getJSONArray("data");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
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
                showAppGrid();


            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupButtons() {
        this.yesButton = (TextView) this.findViewById(R.id.btnYes);
        this.noButton = (TextView) this.findViewById(R.id.btnNo);
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // RESULT_OK reports that the user confirmed leaving; No sets nothing, which the
                // caller receives as RESULT_CANCELED.
                ExitActivity.this.setResult(RESULT_OK);
                ExitActivity.this.finish();
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ExitActivity.this.finish();
            }
        });
    }

    /**
     * Left empty, so back neither closes this screen nor returns a result; only Yes or No leave
     * it.
     */
    @Override
    public void onBackPressed() {
    }

    public boolean isNetworkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    private void showAdDialog() {
        // Theme_Translucent, together with a layout set to the full display width and height (the
        // 1.0 factors keep the size unchanged), makes the dialog cover the screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int maxheight = (int) (dm.heightPixels * 1.0);
        final int maxwidth = (int) (dm.widthPixels * 1.0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(maxwidth, maxheight);
        // A touch outside the content, or on the close image, dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);

        this.bannerImage = (ImageView) dialog.findViewById(R.id.set_banner);
        // Picasso loads the image asynchronously, so the dialog can appear before the banner image
        // is drawn.
        Picasso.with(getApplicationContext())
                .load(AppGlobals.bannerAds.get(Splash.bannerIndex).getBannerUrl())
                .into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up at tap time, using whatever bannerIndex holds then.
                ExitActivity.this.openLink(AppGlobals.bannerAds.get(Splash.bannerIndex).getLink());
            }
        });
        this.closeImage = (ImageView) dialog.findViewById(R.id.ic_close);
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        if (AppGlobals.adsStatus.matches("true")) {
            if (!AppGlobals.bannerAds.get(Splash.bannerIndex).getBannerUrl().matches("")) {
                dialog.show();
                Log.i("vvbb", "setLayoutForAd: dialog show");
            }
        }
    }
    /**
     * Opens the parsed Uri with ACTION_VIEW; if no installed activity handles it, the
     * ActivityNotFoundException is caught and a Toast is shown instead.
     */
    public void openLink(String value)
    {
        Uri uri = Uri.parse(value);
        Intent intent=new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Clears the three lists before the request thread starts, so they are empty while the request
     * runs. The thread calls ApiClient.request with a path ending in AppGlobals.appId.
     */
    private void fetchAppLinks() {

        AppGlobals.exitIconLinks.clear();
        AppGlobals.exitAppNames.clear();
        AppGlobals.exitAppLinks.clear();
        Thread dataThread = new Thread(new Runnable() {

            @Override
            public void run() {
                ApiClient.request(
                        "", "/app_link/exit1_sampledev/" + AppGlobals.appId, false,
                        new ApiClient.Callback() {

                            // A failed request leaves the lists empty and the grid without an
                            // adapter.
                            @Override
                            public void onFailure(int responseCode,
                                          String responseString) {
                            }

                            // Parses the same data-array format as parseAppLinks, appending to the
                            // lists cleared in fetchAppLinks, and then builds the grid.
                            @Override
                            public void onSuccess(int responseCode,
                                          String responseString) {
                                System.out.println("Response-" + responseString);
                                System.out.println("Code-" + responseCode);

                                try {
                                    JSONObject jo = new JSONObject(
                                            responseString);
                                    JSONArray ja = jo.getJSONArray("data");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject c = ja.getJSONObject(i);
                                        String appName = c
                                                .getString("application_name");
                                        String appLink = c
                                                .getString("application_link");
                                        String iconLink = c
                                                .getString("icon_link");


                                        System.out.println("photo_url -"
                                                + appName);
                                        System.out.println("photo_url -"
                                                + appLink);
                                        System.out.println("photo_url -"
                                                + iconLink);

                                        AppGlobals.exitIconLinks.add(iconLink);
                                        AppGlobals.exitAppNames.add(appName);
                                        AppGlobals.exitAppLinks.add(appLink);
                                    }
                                    showAppGrid();


                                } catch (final JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

        });
        dataThread.start();
    }
    /**
     * setAdapter is posted through runOnUiThread so the adapter is set on the UI thread, whichever
     * thread calls this, including the request callback.
     */
    private void showAppGrid() {
        final MoreAppsGridAdapter adapter = new MoreAppsGridAdapter(this, AppGlobals.exitAppLinks,
                AppGlobals.exitIconLinks, AppGlobals.exitAppNames);
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ExitActivity.this.appGrid.setAdapter(adapter);

            }
        });
        this.appGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> adapterView,
                                            final View view, final int position, final long id) {
                        // position indexes exitAppLinks and matches the icon and name at the same
                        // position, because the three lists are filled together.
                        Uri uri = Uri.parse(AppGlobals.exitAppLinks.get(position));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }
    /**
     * Uses the same link-opening steps as the grid's own listener, for any AdapterView that
     * registers this activity.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView,
                            final View view,
                            final int position,
                            final long id)
    {
        Uri uri = Uri.parse(AppGlobals.exitAppLinks.get(position));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }





    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }


    @Override
    public void onAdLoaded(Ad ad) {
    }
}
