/*
 * Robolectric tests of the home screen's menus: each test gets a Splash from home(), taps a popup
 * entry, an options-menu item or a view, and reads from shadows what followed, be it a started
 * activity, a permission request, a dialog or a toast. Started activities are read off
 * Robolectric's queue, oldest first.
 */
package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import magic.movement.ultrasoundscanner.R;
import unnamed.AppGlobals;
import unnamed.ShareConfig;

public class MenuTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the address opened
     * by the oldest start not yet read.
     */
    static String opened(Splash splash) {
        return shadowOf(splash).getNextStartedActivity().getDataString();
    }

    /**
     * Taps the entry at the position in the menu image's popup.
     */
    static void popupEntry(Splash splash, int position) {
        click(splash, R.id.menu);
        PopupWindow popup = shadowOf(splash.getApplication()).getLatestPopupWindow();
        // The popup's content is either the list itself or a container whose first child is the
        // list, and both cases are handled.
        ListView list = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView()
                : ((ViewGroup) popup.getContentView()).getChildAt(0));
        // With a null view and id 0, only the position picks the entry: 0 opens the market page, 1
        // shares, 2 needs a connection and 3 opens WebActivity.
        list.performItemClick(null, position, 0);
    }

    @Test
    public void menuRatesSharesOpensMoreAppsAndThePrivacyPolicy() throws Exception {
        Splash splash = home();
        popupEntry(splash, 0);
        assertEquals("market://details?id=magic.movement.ultrasoundscanner", opened(splash));
        shadowOf(splash).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=magic.movement.ultrasoundscanner", opened(splash));

        // The chooser must be the next started activity below, so this share, made before the
        // grant, is expected only to request a permission.
        shadowOf(splash).clickMenuItem(R.id.share);
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        popupEntry(splash, 1);
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(ShareConfig.shareText + "magic.movement.ultrasoundscanner", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share also writes image.png into the external cache directory, and the test checks
        // only that this file is not empty.
        assertTrue(new File(splash.getExternalCacheDir(), "image.png").length() > 0);

        shadowOf(splash).clickMenuItem(R.id.more);
        assertEquals(AppGlobals.accountLink, opened(splash));
        popupEntry(splash, 3);
        next(splash, WebActivity.class);

        setOnline(false);
        popupEntry(splash, 2);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheAccountLinkAndThePrivacyTextTheWebPage() throws Exception {
        Splash splash = home();
        click(splash, R.id.llMore);
        assertEquals("market://search?q=pub:Example+Apps", opened(splash));
        click(splash, R.id.textPrivecyPolicy);
        WebActivity web = next(splash, WebActivity.class).get();
        // The WebView is the first child of the content frame, and its shadow gives the last URL
        // it loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://privacy.example/policy.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void refusedPermissionsAskAgainOrPointToSettings() throws Exception {
        setOnline(false);
        Splash splash = home();
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int d = PackageManager.PERMISSION_DENIED;
        int g = PackageManager.PERMISSION_GRANTED;
        // With a rationale due for camera, request code 3 is answered with camera denied and both
        // storage permissions granted.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(all[0], true);
        splash.onRequestPermissionsResult(3, all, new int[]{d, g, g});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Storage is granted before OK is pressed, so the repeated request must name only the
        // camera permission.
        shadowOf(splash.getApplication()).grantPermissions(all[1], all[2]);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(all[0]), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));

        // With no rationale due and all three permissions denied, a toast points the user to
        // settings.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(all[0], false);
        splash.onRequestPermissionsResult(3, all, new int[]{d, d, d});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }
}
