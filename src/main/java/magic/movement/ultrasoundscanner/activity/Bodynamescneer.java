/*
 * Shows ten body-part images and, when one is tapped, stores its index in the static
 * selectedOrgan, opens CamTestActivity with request code 101, and then shows a Facebook
 * interstitial if one has finished loading. selectedOrgan is the state shared with the next
 * screens: CamTestActivity may overwrite it, and Result uses it as an index into its organImages
 * array. The interstitial is created and its first load requested in onCreate, and every dismissal
 * requests the next load.
 */
package magic.movement.ultrasoundscanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAdListener;

import magic.movement.ultrasoundscanner.R;

public class Bodynamescneer extends Activity implements InterstitialAdListener {
    /**
     * Holds the tapped body part as 0 (pregnancy image) to 9 (uterus image); Result indexes its
     * ten-entry organImages array with it, so a value outside 0..9 throws there.
     */
    public static int selectedOrgan;
    /**
     * Starts as 1 from the static initializer and is set back to 1 by CamTestActivity's back
     * handler.
     */
    public static int scanEnabled;
    Bodynamescneer activity;
    ImageView pregnancyImage;
    ImageView liverImage;
    ImageView bladderImage;
    ImageView brainImage;
    ImageView kidneyImage;
    ImageView pancreasImage;
    ImageView spleenImage;
    ImageView ovaryImage;
    ImageView thyroidImage;
    ImageView uterusImage;
    /**
     * Shared by createInterstitial, showAdIfLoaded and the dismissal callback; it stays null until
     * onCreate calls createInterstitial.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Builds the interstitial from the fb_interstitial string resource, registers this activity as
     * its listener so the callbacks below fire, and starts the first load.
     */
    private void createInterstitial()
    {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        loadAd();
    }
    private void loadAd() {
        interstitialAd.loadAd();
    }
    /**
     * The null check covers a call before createInterstitial has run, and isAdLoaded keeps show
     * from running while a load is pending or after a load failed.
     */
    private void showAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
    }

    /**
     * After a dismissal the next ad is requested, so a later tap can show a new ad once it loads.
     */
    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

        loadAd();
    }

    /**
     * Load errors are ignored, and only createInterstitial and the dismissal callback call loadAd,
     * so after a failed load showAdIfLoaded finds nothing to show on this screen.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
    }


    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
    }


    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
    }

    static {
        // Runs once per class load, not per activity, so an index stored by an earlier tap is
        // still set when this screen is opened again.
        selectedOrgan = 0;
        scanEnabled = 1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bodypartscner);
        this.activity = this;
        // getActionBar exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getActionBar();
        }
        // Each id must exist in the bodypartscner layout, because findViewById returns null for an
        // absent id and the setOnClickListener calls below would then throw.
        this.pregnancyImage = (ImageView) this.findViewById(R.id.pregnency);
        this.liverImage = (ImageView) this.findViewById(R.id.liver);
        this.bladderImage = (ImageView) this.findViewById(R.id.bladder);
        this.brainImage = (ImageView) this.findViewById(R.id.brain);
        this.kidneyImage = (ImageView) this.findViewById(R.id.kidney);
        this.pancreasImage = (ImageView) this.findViewById(R.id.pancreas);
        this.spleenImage = (ImageView) this.findViewById(R.id.spleen);
        this.ovaryImage = (ImageView) this.findViewById(R.id.ovarie);
        this.thyroidImage = (ImageView) this.findViewById(R.id.thyroid);
        this.uterusImage = (ImageView) this.findViewById(R.id.uterus);
        // The listeners differ only in the index they store: pregnancy 0, liver 1, bladder 2,
        // brain 3, kidney 4, pancreas 5, spleen 6, ovary 7, and the anonymous thyroid and uterus
        // listeners 8 and 9.
        this.pregnancyImage.setOnClickListener(new PregnancyClickListener());
        this.liverImage.setOnClickListener(new LiverClickListener());
        this.bladderImage.setOnClickListener(new BladderClickListener());
        this.brainImage.setOnClickListener(new BrainClickListener());
        this.kidneyImage.setOnClickListener(new KidneyClickListener());
        this.pancreasImage.setOnClickListener(new PancreasClickListener());
        this.spleenImage.setOnClickListener(new SpleenClickListener());
        this.ovaryImage.setOnClickListener(new OvaryClickListener());
        // Click handlers run only after onCreate returns, so the interstitial exists before any
        // tap, even though the last two listeners are attached after this call.
        createInterstitial();
        this.thyroidImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each handler follows the same order: Splash.pauseBriefly, then the index, then
                // the CamTestActivity start, then the ad. The index is stored before the start so
                // it is in place when the camera and result screens read it.
                Splash.pauseBriefly();
                Bodynamescneer.selectedOrgan = 8;
                // This activity has no onActivityResult, so whatever CamTestActivity returns for
                // request 101 has no effect here.
                Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
                Bodynamescneer.this.showAdIfLoaded();
            }
        });
        this.uterusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Splash.pauseBriefly();
                Bodynamescneer.selectedOrgan = 9;
                Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
                Bodynamescneer.this.showAdIfLoaded();
            }
        });
    }

    /**
     * Back finishes this screen without setting a result.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    class OvaryClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 7;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class SpleenClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 6;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class PancreasClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 5;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class KidneyClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 4;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class BrainClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 3;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class BladderClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 2;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    class LiverClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 1;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }

    /**
     * Index 0 picks the first entry of Result.organImages, the pregnancy_r drawable.
     */
    class PregnancyClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Splash.pauseBriefly();
            Bodynamescneer.selectedOrgan = 0;
            Bodynamescneer.this.startActivityForResult(new Intent(Bodynamescneer.this, CamTestActivity.class), 101);
            Bodynamescneer.this.showAdIfLoaded();
        }
    }
}
