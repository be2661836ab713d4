/*
 * Each test launches home from the launcher intent and checks what home has put on screen, in
 * AppGlobals, in preferences or in the intents it started. Online, launch waits for the server's
 * three answers, while offline cases set connectivity first. The cache cases rely on an earlier
 * online launch in the same test having stored the server's JSON, since resetApp clears statics
 * but not preferences.
 */
package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.wunderlist.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import magic.movement.ultrasoundscanner.R;
import magic.movement.ultrasoundscanner.Utilities.NetworkChangeReceiver;
import magic.movement.ultrasoundscanner.gcm_notification.RegistrationIntentService;
import unnamed.AppGlobals;
import unnamed.PreferenceStore;

public class HomeTest extends AppTestBase {

    /**
     * Checks the shadow application's receiver list for any NetworkChangeReceiver, whatever filter
     * it was registered with.
     */
    static boolean networkReceiverRegistered(Splash splash) {
        return shadowOf(splash.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver);
    }

    @Test
    public void homeStartsFromTheLauncher() throws Exception {
        ActivityController<Splash> controller = launch();
        Splash splash = controller.get();
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertNotNull(splash.findViewById(R.id.ivAd).getAnimation());
        assertNotNull(splash.findViewById(R.id.arrow).getAnimation());
        assertTrue(networkReceiverRegistered(splash));
        // Registered after launch and gone after pause, so the registration ends with the pause.
        controller.pause();
        assertFalse(networkReceiverRegistered(splash));
    }

    @Test
    public void startOpensTheOrganPickerWithTheAdMobInterstitial() throws Exception {
        Splash splash = home();
        click(splash, R.id.llStart);
        // Start leaves creationMode false and starts the organ picker for result with code 101,
        // which next then consumes.
        assertFalse(Splash.creationMode);
        assertEquals(101, shadowOf(splash).peekNextStartedActivityForResult().requestCode);
        next(splash, Bodynamescneer.class);
        // One log entry under the interstitial's tag for one tap on start.
        assertEquals(1, ShadowLog.getLogsForTag("AdMobInterstitial").size());
    }

    @Test
    public void adsFromTheServerShowTheNextBannerOnATap() throws Exception {
        Splash splash = home();
        assertEquals(8, AppGlobals.bannerAds.size());
        // The eighth banner links to app10, so the list keeps the server's order.
        assertTrue(AppGlobals.bannerAds.get(7).getLink().endsWith("app10"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivAd).getVisibility());
        click(splash, R.id.ivAd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.set_banner).performClick());
        assertEquals("market://details?id=example.apps.app2", shadowOf(splash).getNextStartedActivity().getDataString());
        // Starting from 7, the last of 8 banners, one more tap wraps the index back to 0.
        Splash.bannerIndex = 7;
        click(splash, R.id.ivAd);
        assertEquals(0, Splash.bannerIndex);

        // With an appId the server has ads off for, a new fetch sets adsStatus to "false" yet
        // leaves the 8 banners already loaded.
        AppGlobals.appId = "example.adsoff";
        splash.fetchAds(splash);
        waitFor(() -> "false".equals(AppGlobals.adsStatus));
        assertEquals(8, AppGlobals.bannerAds.size());
    }

    @Test
    public void moreAppsSliderComesFromTheServerElseItsCacheElseHides() throws Exception {
        // Offline with empty statics and nothing cached, the sliding layer is gone.
        setOnline(false);
        assertEquals(View.GONE, home().findViewById(R.id.linearSlidingLayer).getVisibility());

        setOnline(true);
        Splash splash = home();
        assertEquals("market://search?q=pub:Example+Apps", AppGlobals.accountLink);
        RecyclerView list = splash.findViewById(R.id.more_Apps);
        GridView grid = splash.findViewById(R.id.grid_More_Apps);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(8, grid.getAdapter().getCount());
        // The RecyclerView holds no child views until measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=example.apps.app2", shadowOf(splash).getNextStartedActivity().getDataString());
        // Grid position 0 opens app5 while list position 1 opens app2, so the grid and the list
        // come from separate server lists.
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=example.apps.app5", shadowOf(splash).getNextStartedActivity().getDataString());

        // Statics are reset but preferences kept, so this offline launch must rebuild both lists
        // from what the online launch cached.
        resetApp();
        setOnline(false);
        splash = home();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
        assertEquals(10, ((RecyclerView) splash.findViewById(R.id.more_Apps)).getAdapter().getItemCount());
        assertEquals(8, AppGlobals.gridAppLinks.size());
    }

    @Test
    public void exitAppsArePrefetchedAndCached() throws Exception {
        home();
        // The exit apps are known right after launch, before any exit screen opens, and their raw
        // JSON is already saved under exit_json.
        assertEquals("Bone Scanner", AppGlobals.exitAppNames.get(0));
        assertTrue(PreferenceStore.getInstance(context()).getString("exit_json").contains("Skin Checker"));
    }

    @Test
    public void homeReloadsWhenTheNetworkComesBack() throws Exception {
        setOnline(false);
        Splash splash = home();
        // Offline, the broadcast must change nothing; the short sleep gives a request, had one
        // started, time to land before the lists are checked empty.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(AppGlobals.splashAppLinks.isEmpty());
        // Back online, the same broadcast makes the receiver refresh, and the three lists fill to
        // the counts launch waits for.
        setOnline(true);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> AppGlobals.splashAppLinks.size() == 10 && AppGlobals.exitAppLinks.size() == 6
                && AppGlobals.bannerAds.size() == 8);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
    }

    @Test
    public void thePushTokenReachesAppGlobals() throws Exception {
        Splash splash = home();
        // Home starts the registration service. The test then runs its intent handler directly and
        // idles, so the local broadcast reaches home, and the token in AppGlobals must match the
        // stored preference.
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppGlobals.deviceToken);
        assertEquals(PreferenceManager.getDefaultSharedPreferences(splash).getString("device_token", null), AppGlobals.deviceToken);
    }

    @Test
    public void theNativeAdFillsItsContainerOnline() throws Exception {
        // Online, the native ad fills its container with one view whose title, social context and
        // call-to-action texts come from the ad.
        Splash splash = home();
        LinearLayout container = splash.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("Stand-in ad", ((TextView) splash.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) splash.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertEquals("Open", ((Button) splash.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertTrue(((LinearLayout) splash.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void backFirstClosesAnOpenSlidingLayer() throws Exception {
        setOnline(false);
        Splash splash = home();
        SlidingLayer layer = splash.findViewById(R.id.slidingLayer1);
        // A click opens the layer; the first back press then only closes it and starts nothing.
        assertTrue(layer.performClick());
        assertTrue(layer.isOpened());
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(layer.isOpened());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With the layer closed, a second back press starts the exit screen for result with
        // request code 1.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(splash).getNextStartedActivityForResult().requestCode);
    }
}
