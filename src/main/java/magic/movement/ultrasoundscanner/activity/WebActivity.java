/*
 * Builds a WebView in code as the whole content of the screen and loads whatever link
 * AppGlobals.privacyLink holds at creation time.
 */
package magic.movement.ultrasoundscanner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.AppGlobals;

/**
 * Shows the privacy policy page that the server names.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppGlobals.privacyLink);
    }
}
