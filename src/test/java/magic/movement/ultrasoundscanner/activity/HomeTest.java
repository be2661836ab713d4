package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import org.junit.Test;

import magic.movement.ultrasoundscanner.R;
import magic.movement.ultrasoundscanner.Utilities.NetworkChangeReceiver;
import unnamed.AppGlobals;

public class HomeTest extends AppTestBase {

    @Test
    public void homeStartsFromTheLauncher() throws Exception {
        Splash splash = home();
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(splash.findViewById(R.id.ivAd).getAnimation());
        assertNotNull(splash.findViewById(R.id.arrow).getAnimation());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearSlidingLayer).getVisibility());
        assertTrue(shadowOf(splash.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
        assertEquals(10, AppGlobals.splashAppLinks.size());
    }
}
