/*
 * Base for the screen tests: one StubServer per JVM, a reset of the app's static state before each
 * test, and helpers for connectivity, polling, launching and following started activities.
 * Connectivity must be set before launch or home, since launch decides from it whether to wait for
 * the server.
 */
package magic.movement.ultrasoundscanner.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import unnamed.ApiClient;
import unnamed.AppGlobals;

/**
 * Runs the app in Robolectric against the stand-in server, with the process-wide state of the app
 * reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and built once, so every test class in the same JVM shares this server; its port is
     * read back through port() instead of fixed.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0, new File("stubs/server-data"));
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Rewritten per test from the running server's port, which also undoes any earlier test's
        // change to the URL.
        ApiClient.baseUrl = "http://localhost:" + server.port();
        // Tests may switch appId, as the ads-off case does, so the package name is restored.
        AppGlobals.appId = "magic.movement.ultrasoundscanner";
        AppGlobals.adsStatus = AppGlobals.accountLink = AppGlobals.privacyLink = AppGlobals.deviceToken = null;
        // Cleared in place rather than replaced, because adapters built earlier keep references to
        // these same list objects.
        for (List<?> list : new List<?>[]{AppGlobals.bannerAds, AppGlobals.splashIconLinks, AppGlobals.splashAppNames,
                AppGlobals.splashAppLinks, AppGlobals.gridIconLinks, AppGlobals.gridAppNames, AppGlobals.gridAppLinks,
                AppGlobals.exitIconLinks, AppGlobals.exitAppNames, AppGlobals.exitAppLinks}) {
            list.clear();
        }
        // Static indexes on the activities would otherwise carry one test's banner position or
        // chosen organ into the next.
        Splash.bannerIndex = 0;
        Bodynamescneer.selectedOrgan = 0;
        // A singleton kept from an earlier test would hand receivers that test's application.
        clearStatic(LocalBroadcastManager.class, "mInstance", null);
        // Registers a camera with id 0 with the shadow camera so the emulated device reports one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /**
     * Writes a static field through reflection, private or not; passing null clears it.
     */
    static void clearStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo as the active network; offline means no
        // active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Idles the main looper until the condition holds, as the server's answers come in.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before the final assert fails the test.
        // The condition is checked before each round, so one that already holds costs no waiting.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens home from the launcher intent; online, waits for the server's three answers.
     */
    static ActivityController<Splash> launch() throws InterruptedException {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, launch).setup();
        // The permission request is started as an activity of the system's; only the app's count.
        shadowOf(controller.get()).getNextStartedActivity();
        // Offline there is nothing to wait for. Online it waits for 10 splash apps, 6 exit apps
        // and 8 banners, the counts the server's data yields.
        if (controller.get().isNetworkAvailable()) {
            waitFor(() -> AppGlobals.splashAppLinks.size() == 10 && AppGlobals.exitAppLinks.size() == 6
                    && AppGlobals.bannerAds.size() == 8);
        }
        // One more idle runs whatever the last answers posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Splash home() throws InterruptedException {
        return launch().get();
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Consumes that intent, so calling next twice for one start fails on a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so the assert catches an
        // unwired view.
        assertTrue(view.performClick());
    }
}
