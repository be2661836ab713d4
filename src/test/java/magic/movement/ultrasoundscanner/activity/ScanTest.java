/*
 * Robolectric tests of the scan flow from the organ picker (Bodynamescneer) or the home screen,
 * through the camera screen (CamTestActivity), to Result. They also cover the camera's preview,
 * the picture a tap saves, back handling and ads. Time is driven by hand: a scan is waited out by
 * advancing the main looper's clock by Splash.splashDelay. Work posted to the main looper, such as
 * the ads' loads, runs only when a test idles it.
 */
package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import magic.movement.ultrasoundscanner.R;

public class ScanTest extends AppTestBase {

    static Bodynamescneer picker() {
        return Robolectric.buildActivity(Bodynamescneer.class).setup().get();
    }

    /**
     * Presses OK on the camera screen's Note dialog.
     */
    static void pressOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The camera screen's dialog is the framework AlertDialog, not the support one MenuTest
        // uses, and the idle lets work queued by the OK press run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitScan() {
        // Splash.splashDelay is the span these tests treat as one full scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.splashDelay));
    }

    @Test
    public void eachOrganTappedIsTheOneResultDraws() {
        // Each row pairs an organ's view id with the drawable Result must show for it.
        int[][] organs = {{R.id.liver, R.drawable.liver_l}, {R.id.uterus, R.drawable.uterus_r}, {R.id.brain, R.drawable.brain_r}};
        for (int[] organ : organs) {
            // A fresh picker for each organ keeps starts from earlier rounds out of this round's
            // queue.
            Bodynamescneer picker = picker();
            click(picker, organ[0]);
            assertEquals(101, shadowOf(picker).peekNextStartedActivityForResult().requestCode);
            CamTestActivity camera = next(picker, CamTestActivity.class).get();
            pressOk();
            assertEquals(View.VISIBLE, camera.findViewById(R.id.ray).getVisibility());
            assertTrue(camera.findViewById(R.id.ray).getAnimation().hasStarted());
            // Half the delay starts nothing; waitScan then adds a full delay, so 1.5 delays pass
            // in all before the camera must be finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.splashDelay / 2));
            assertNull(shadowOf(camera).peekNextStartedActivity());
            waitScan();
            assertTrue(camera.isFinishing());
            assertEquals(102, shadowOf(camera).peekNextStartedActivityForResult().requestCode);
            Result result = next(camera, Result.class).get();
            assertEquals(organ[1], shadowOf(result.image).getCreatedFromResId());
            View slide = ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
            // scrollOffset is checked only after one draw into a 100 by 100 bitmap canvas.
            slide.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            assertEquals(-895, result.scrollOffset);
        }
    }

    @Test
    public void myCreationScansARandomOrganOfTheFirstEight() throws Exception {
        setOnline(false);
        Splash splash = home();
        click(splash, R.id.llMycreation);
        assertTrue(Splash.creationMode);
        assertEquals(102, shadowOf(splash).peekNextStartedActivityForResult().requestCode);
        CamTestActivity camera = next(splash, CamTestActivity.class).get();
        // Organ 9 lies outside the range 0 to 7 checked after the scan, so the test passes only if
        // a new organ was picked.
        Bodynamescneer.selectedOrgan = 9;
        pressOk();
        waitScan();
        assertTrue(Bodynamescneer.selectedOrgan >= 0 && Bodynamescneer.selectedOrgan < 8);
        next(camera, Result.class);
    }

    @Test
    public void cameraZeroPreviewsOnTheLayoutsSurfaceAndIsReleasedOnPause() {
        ActivityController<CamTestActivity> controller = Robolectric.buildActivity(CamTestActivity.class).setup();
        CamTestActivity camera = controller.get();
        SurfaceHolder holder = ((SurfaceView) camera.findViewById(R.id.surfaceView)).getHolder();
        // Robolectric's fake holder creates no surface by itself, so each registered callback gets
        // surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertSame(holder, shadowOf(camera.camera).getPreviewDisplay());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertEquals(0, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
        camera.preview.surfaceDestroyed(holder);
        assertFalse(shadowOf(camera.camera).isPreviewing());
        // The first camera is kept because pause releases it and resume may put another camera
        // into camera.camera.
        Camera first = camera.camera;
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        assertFalse(shadowOf(camera.camera).isReleased());
    }

    @Test
    public void aTapOnThePreviewSavesAJpegAndRestartsThePreview() throws Exception {
        CamTestActivity camera = Robolectric.buildActivity(CamTestActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "camtest");
        // performClick returns true only when the preview has a click listener.
        assertTrue(camera.preview.performClick());
        // Waiting for both the file and the broadcast lets the checks below read element 0 of
        // each.
        waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1
                && !shadowOf(camera.getApplication()).getBroadcastIntents().isEmpty());
        Intent scan = shadowOf(camera.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(folder.listFiles()[0].getAbsolutePath(), scan.getData().getPath());
        assertTrue(shadowOf(camera.camera).isPreviewing());
    }

    @Test
    public void backOnTheCameraScreenCancelsTheScan() {
        CamTestActivity camera = Robolectric.buildActivity(CamTestActivity.class).setup().get();
        pressOk();
        // Back comes after OK has begun the scan, and a full delay later nothing may have been
        // started.
        camera.onBackPressed();
        waitScan();
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void backOnResultFinishesItWithOk() {
        Result result = Robolectric.buildActivity(Result.class).setup().get();
        result.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
    }

    @Test
    public void adsOnOrganTapsScansAndTheCameraBanner() {
        Bodynamescneer picker = picker();
        // Idling runs the ads' loads, which post their success to the main looper, so the ads are
        // loaded before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(picker, R.id.spleen);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookInterstitial").size());
        CamTestActivity camera = next(picker, CamTestActivity.class).get();
        ViewGroup banner = camera.findViewById(R.id.adViewContainer_Banner);
        assertTrue(banner.getVisibility() == View.VISIBLE && banner.getChildAt(0) instanceof AdView);
        pressOk();
        waitScan();
        // The AdMob interstitial logs a show only once it is loaded, and the idling during the
        // scan wait has let that load run.
        assertEquals(1, ShadowLog.getLogsForTag("AdMobInterstitial").size());
        // Offline, a new camera screen hides the banner container and leaves it empty.
        setOnline(false);
        camera = Robolectric.buildActivity(CamTestActivity.class).setup().get();
        assertEquals(View.GONE, camera.findViewById(R.id.adViewContainer_Banner).getVisibility());
        assertFalse(((ViewGroup) camera.findViewById(R.id.adViewContainer_Banner)).getChildCount() > 0);
    }
}
