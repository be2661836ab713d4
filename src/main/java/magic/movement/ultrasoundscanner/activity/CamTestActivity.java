/*
 * Runs the scan screen: a full-screen camera preview with a note dialog on top. Pressing OK starts
 * a rotating ray animation and posts a timed task that opens Result with request code 102 and
 * finishes this activity. Tapping the preview takes a picture; its JPEG bytes are written to
 * external storage by a background task and announced to the media scanner. Camera 0 is opened in
 * onResume and released in onPause. handler and scanRunnable are set only when OK is pressed. A
 * Google Mobile Ads interstitial is loaded at creation and reloaded after each close, and a
 * Facebook banner is added only when a network is available.
 */
package magic.movement.ultrasoundscanner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import magic.movement.ultrasoundscanner.R;

import unnamed.AdConfig;
import unnamed.CameraPreview;

/**
 * Camera screen: shows a live preview and a note dialog. After Splash.splashDelay it opens Result
 * and finishes itself.
 */
public class CamTestActivity extends Activity {
    /**
     * context, activity and hostActivity all refer to this instance; hostActivity is set before
     * showNoteDialog, which builds its dialog from it.
     */
    Context context;
    Activity activity;
    CamTestActivity hostActivity;
    /**
     * Stays null until onResume opens camera 0, and also if the device reports no camera or open
     * throws; PreviewClickListener and restartPreview call it directly, so they depend on onResume
     * having opened it.
     */
    Camera camera;
    Camera.ShutterCallback shutterCallback;
    Camera.PictureCallback rawCallback;
    Camera.PictureCallback jpegCallback;
    CameraPreview preview;
    ImageView rayImage;
    Animation rotateAnimation;
    /**
     * Set by NoteDialogListener together with handler; onBackPressed uses the pair to cancel the
     * pending switch to Result.
     */
    Runnable scanRunnable;
    Handler handler;
    boolean scanStarted;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Only configures the interstitial and its request; nothing loads until showAd runs, which
     * onCreate calls right after.
     */
    private void setupAds() {
        // Create the interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.admob_interstitial));
        // Create the ad request
        adRequest = new AdRequest.Builder().build();
        // Listen to ad events
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing an ad requests the next one at once, so a later showAdIfLoaded call can
                // find a loaded ad.
                showAd();
            }
        });
    }
    // Requests the next interstitial
    private void showAd() {
        interstitialAd.loadAd(adRequest);

    }
    private void showAdIfLoaded() {
        // If the request made in onCreate has not finished loading, isLoaded is false and nothing
        // is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * The three camera callbacks are built here so they exist before any preview tap passes them
     * to takePicture; only the JPEG callback does work.
     */
    public CamTestActivity() {
        this.scanStarted = false;
        this.shutterCallback = new EmptyShutterCallback();
        this.rawCallback = new EmptyPictureCallback();
        this.jpegCallback = new JpegPictureCallback();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        // The no-title feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.camera_activity);
        this.hostActivity = this;
        // The scan timer starts only from this dialog's OK button, not from onCreate, so the
        // screen waits on the preview until the user confirms.
        this.showNoteDialog();
        setupAds();
        showAd();
        // CameraPreview receives the layout's SurfaceView and is then added to the layout
        // container, filling it; it gets its camera later, in onResume.
        this.preview = new CameraPreview(this, (SurfaceView) this.findViewById(R.id.surfaceView));
        this.preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((RelativeLayout) this.findViewById(R.id.layout)).addView(this.preview);
        RelativeLayout adbanner=(RelativeLayout) findViewById(R.id.adViewContainer_Banner);
        // The banner container is made visible and gets a new BANNER_HEIGHT_50 banner only when a
        // network is connected or connecting; otherwise it is set to GONE and takes no space.
        if(isNetworkAvailable()) {
            adbanner.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this, AdConfig.bannerId, AdSize.BANNER_HEIGHT_50);
            adbanner.addView(adView);
            adView.loadAd();
        }

        else
        {
            adbanner.setVisibility(View.GONE);
        }

        this.preview.setKeepScreenOn(true);
        this.rayImage = (ImageView) this.findViewById(R.id.ray);
        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // The ray stays hidden until the note dialog's OK makes it visible and starts the rotate
        // animation.
        this.rayImage.setVisibility(View.INVISIBLE);
        this.preview.setOnClickListener(new PreviewClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera 0 is opened on every resume and released on pause. A RuntimeException from open
        // or startPreview is swallowed, leaving the preview without a camera.
        if (Camera.getNumberOfCameras() > 0) {
            try {
                this.camera = Camera.open(0);
                this.camera.startPreview();
                this.preview.setCamera(this.camera);
                // The black background is set once the camera is attached; NoteDialogListener
                // later replaces it with a transparent one.
                this.preview.setBackgroundResource(R.drawable.black);
            } catch (RuntimeException ex) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the device camera while this screen is paused, and onResume opens
        // it again.
        if (this.camera != null) {
            this.preview.setCamera(null);
            this.camera.release();
        }
    }

    /**
     * The Camera API stops the preview after takePicture, so the JPEG callback uses this to
     * restart it and reattach the camera.
     */
    private void restartPreview() {
        this.camera.startPreview();
        this.preview.setCamera(this.camera);
    }

    /**
     * The media-scan broadcast with the file's Uri asks the system media scanner to index the new
     * photo, so gallery apps can list it.
     */
    private void scanMediaFile(final File photo) {
        final Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        final Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onBackPressed() {
        // Back removes a pending ScanRunnable so Result does not open after the user has left;
        // handler is null if OK was never pressed, hence the check.
        Bodynamescneer.scanEnabled = 1;
        if (this.handler != null) {
            this.handler.removeCallbacks(this.scanRunnable);
        }
        this.finish();
    }

    private void showNoteDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this.hostActivity).create();
        dialog.setTitle("Note");
        dialog.setMessage("Point your mobile camera approximately 5 inches above the selected body part and press OK to start the scanning process.");
        dialog.setButton("OK", new NoteDialogListener());
        dialog.show();
    }

    /**
     * Returns a value from min to max - 1. For randomInt(0, 8), a nextInt of -13 gives abs 13,
     * then 13 % 8 = 5, plus 0 = 5. max must be greater than min, since a difference of 0 divides
     * by zero.
     */
    public static int randomInt(final int min, final int max) {
        final Random rand = new Random();
        final int randomNum = Math.abs(rand.nextInt()) % (max - min) + min;
        return randomNum;
    }

    /**
     * An absent active network gives null and therefore false; otherwise the result is true while
     * that network is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
    /**
     * Only RESULT_OK for request 102 (Result) acts here: it passes RESULT_OK up and finishes.
     * Cancelled and other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 102:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }

    }
    class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // takePicture calls the shutter, raw and JPEG callbacks in that order; only the JPEG
            // one saves anything.
            CamTestActivity.this.camera.takePicture(CamTestActivity.this.shutterCallback, CamTestActivity.this.rawCallback, CamTestActivity.this.jpegCallback);
        }
    }

    class JpegPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] rawData, final Camera camera) {
            // The save runs in an AsyncTask to keep file I/O off the main thread, and the preview
            // restarts without waiting for it.
            new PhotoSaveTask().execute(rawData);
            CamTestActivity.this.restartPreview();
            Log.d("CamTestActivity", "onPictureTaken - jpeg");
        }
    }

    class EmptyShutterCallback implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
        }
    }

    class EmptyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
        }
    }

    class NoteDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Replaces the black background set in onResume with a transparent one before the ray
            // animation starts.
            CamTestActivity.this.preview.setBackgroundColor(Color.TRANSPARENT);
            CamTestActivity.this.rayImage.setVisibility(View.VISIBLE);
            CamTestActivity.this.rayImage.startAnimation(CamTestActivity.this.rotateAnimation);
            CamTestActivity.this.handler = new Handler();
            CamTestActivity.this.scanRunnable = new ScanRunnable();
            // Splash.splashDelay is the delay in milliseconds before Result opens.
            CamTestActivity.this.handler.postDelayed(CamTestActivity.this.scanRunnable, Splash.splashDelay);
        }

        /**
         * Both branches open Result with request 102, finish this activity and then try the
         * interstitial; they differ only in whether selectedOrgan is replaced first.
         */
        class ScanRunnable implements Runnable {
            @Override
            public void run() {
                // With Splash.creationMode set, the organ chosen on the picker is replaced by 0 to
                // 7, so indexes 8 and 9 never come from here.
                if (Splash.creationMode) {
                    Bodynamescneer.selectedOrgan = CamTestActivity.randomInt(0, 8);
                    // Result reads selectedOrgan when its view is built, so the random index is
                    // stored before this start.
                    CamTestActivity.this.startActivityForResult(new Intent(CamTestActivity.this, Result.class), 102);
                    // Finishing right after starting Result removes this screen from the back
                    // stack, so back from Result returns to the picker.
                    CamTestActivity.this.finish();
                    CamTestActivity.this.showAdIfLoaded();
                } else {
                    CamTestActivity.this.startActivityForResult(new Intent(CamTestActivity.this, Result.class), 102);
                    CamTestActivity.this.finish();
                    CamTestActivity.this.showAdIfLoaded();
                }
            }
        }
    }

    /**
     * doInBackground passes its arguments to savePhoto, which writes only the first byte array
     * given to execute.
     */
    class PhotoSaveTask extends AsyncTask<byte[], String, Void> {
        protected Void savePhoto(final byte[]... jpeg) {
            try {
                // Photos go to a camtest folder at the external storage root; mkdirs does nothing
                // when the folder already exists, and its return value is not checked.
                final File photoDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/camtest");
                photoDirectory.mkdirs();
                // Each file is named from the current time in milliseconds, so two saves get the
                // same name only if they fall in the same millisecond.
                final File photo = new File(photoDirectory, String.format("%d.jpg", System.currentTimeMillis()));
                final FileOutputStream fos = new FileOutputStream(photo);
                try {
                    fos.write(jpeg[0]);
                    fos.flush();
                    Log.d("CamTestActivity", "onPictureTaken - wrote bytes: " + jpeg[0].length + " to " + photo.getAbsolutePath());
                    // The media scan runs only after the write and flush succeed.
                    scanMediaFile(photo);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                } finally {
                    // The stream is closed whether or not the write succeeded; an IOException from
                    // close goes to the outer catch.
                    fos.close();
                }
            } catch (FileNotFoundException ex3) {
                ex3.printStackTrace();
            } catch (IOException ex4) {
                ex4.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(final byte[]... jpeg) {
            return this.savePhoto(jpeg);
        }
    }
}
