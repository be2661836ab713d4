package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push-notification service, which can't be reached here: it hands out one
 * random token per installation and keeps it in the app's private preferences.
 */
public class PushTokens {

    public static String getToken(Context context) {
        SharedPreferences store = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        return token;
    }
}
