/*
 * Tests the exit screen. Home's back press starts it for result with request code 1, No cancels
 * it, and Yes returns OK so that home finishes. Its app grid prefers lists already in AppGlobals,
 * then the server's answer, then the cached exit_json. Its banner dialog appears only when ads are
 * on and the current banner has an image URL.
 */
package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import magic.movement.ultrasoundscanner.R;
import unnamed.AppGlobals;
import unnamed.BannerAd;
import unnamed.PreferenceStore;

public class ExitTest extends AppTestBase {

    /**
     * Builds a fresh ExitActivity through the full lifecycle, with no intent from home.
     */
    static ExitActivity exit() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    static GridView grid(ExitActivity exit) {
        return exit.findViewById(R.id.backActivityAppGrid);
    }

    @Test
    public void backOnHomeAsksToExit() throws Exception {
        setOnline(false);
        Splash splash = home();
        splash.onBackPressed();
        // peek leaves the intent queued, so next can still consume it below.
        assertEquals(1, shadowOf(splash).peekNextStartedActivityForResult().requestCode);
        Intent request = shadowOf(splash).peekNextStartedActivity();
        ExitActivity exit = next(splash, ExitActivity.class).get();
        // Back alone must leave the screen open; only No finishes it here.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        click(exit, R.id.btnNo);
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

        // Yes is checked on a second exit screen because the first one has already finished.
        exit = exit();
        click(exit, R.id.btnYes);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The result is handed to home by hand through its shadow, together with the request
        // intent saved earlier.
        shadowOf(splash).receiveResult(request, shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appGridShowsLoadedListsElseTheServersElseTheCachedOnes() throws Exception {
        // One preloaded app shows the grid uses lists already in AppGlobals without waiting for
        // the server.
        AppGlobals.exitAppLinks.add("market://details?id=loaded");
        AppGlobals.exitAppNames.add("Loaded");
        AppGlobals.exitIconLinks.add("http://icons.example/loaded.png");
        assertEquals(1, grid(exit()).getAdapter().getCount());

        // The reset empties the lists, so this screen must fetch them; waitFor polls until the
        // adapter exists and holds the server's 6 apps.
        resetApp();
        ExitActivity exit = exit();
        waitFor(() -> grid(exit).getAdapter() != null && grid(exit).getAdapter().getCount() == 6);
        assertEquals("Eye Tester", AppGlobals.exitAppNames.get(0));
        // Position 1 is the second app, and its link is matched against the intent the click
        // started.
        grid(exit).performItemClick(null, 1, 1);
        assertEquals("market://details?id=example.apps.app8", shadowOf(exit).getNextStartedActivity().getDataString());
        // checkActivities(true) makes intents with no handler throw on start, so the same tap now
        // reaches the toast path.
        shadowOf(exit.getApplication()).checkActivities(true);
        grid(exit).performItemClick(null, 1, 1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        resetApp();
        // Offline, with only the stored exit_json, the grid must be built from that cached JSON.
        setOnline(false);
        PreferenceStore.getInstance(context()).putString("exit_json",
                "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"market://details?id=cached\",\"icon_link\":\"http://icons.example/c.png\"}]}");
        assertEquals(1, grid(exit()).getAdapter().getCount());
        assertEquals("Cached", AppGlobals.exitAppNames.get(0));
    }

    @Test
    public void bannerDialogShowsTheNextBannerWhenAdsAreOn() {
        for (int i = 0; i < 3; i++) {
            BannerAd ad = new BannerAd();
            ad.setLink("market://details?id=banner" + i);
            ad.setBannerUrl("http://banners.example/images/banner/" + i + ".png");
            AppGlobals.bannerAds.add(ad);
        }
        // Neither screen built here may show a dialog: one with ads off, then one with ads on but
        // index 0's image URL empty; the null check after both covers them.
        AppGlobals.adsStatus = "false";
        exit();
        AppGlobals.adsStatus = "true";
        AppGlobals.bannerAds.get(0).setBannerUrl("");
        exit();
        assertNull(ShadowDialog.getLatestDialog());
        AppGlobals.bannerAds.get(0).setBannerUrl("http://banners.example/images/banner/0.png");

        ExitActivity exit = exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.set_banner).performClick());
        assertEquals("market://details?id=banner1", shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(dialog.findViewById(R.id.ic_close).performClick());
        assertFalse(dialog.isShowing());
    }
}
