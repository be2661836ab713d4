/*
 * Runs on the IntentService's worker thread. It fetches the token from PushTokens and writes it,
 * with a sent flag, into the default shared preferences. It then fires a local broadcast so a
 * listener can read the stored value.
 */
package magic.movement.ultrasoundscanner.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.PushTokens;

/**
 * Gets this device's push token, stores it under "device_token" in the default preferences and
 * tells the home screen with the local broadcast "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // apply() writes to disk later but updates the in-memory preferences at once, so the token
        // is readable by the time the broadcast below goes out.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("device_token", PushTokens.getToken(this))
                .putBoolean("sentTokenToServer", true)
                .apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
