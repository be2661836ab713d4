/*
 * Wraps one private SharedPreferences file. getInstance builds a new wrapper on every call, but
 * every wrapper reads and writes that same file, so a value put through one is seen by the next.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the app keeps between runs, such as the server's last answers.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later.
        preferences.edit().putString(key, value).apply();
    }
}
