/*
 * Displays the page named by the "url" intent extra in a WebView with JavaScript, DOM storage and
 * image loading enabled. A back button is wired to PrivacyCloseClickListener. With no extras or an
 * empty url the activity finishes before any WebView setup.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class PrivacyActivity extends BaseActivity {

    private Activity activity;
    private WebView webView;

    /**
     * Looks up a resource by type and name in this package; getIdentifier returns 0 when no such
     * resource exists.
     */
    private static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getResourceId(this, "layout", "_privacy_activity"));
        webView = findViewById(getResourceId(this, "id", "_privacy_wv"));
        Button backButton = (Button)findViewById(getResourceId(this, "id","_privacy_back_btn"));
        backButton.setOnClickListener(new PrivacyCloseClickListener(this));

        String url = "";

        // The getString default makes a missing key read as "", which the emptiness check below
        // then treats the same as no url.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
        }

        if (TextUtils.isEmpty(url)) {
            // finish only schedules closing, so the return is what keeps the WebView setup and
            // loadUrl from running without an address.
            finish();
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // MIXED_CONTENT_ALWAYS_ALLOW lets a secure page load insecure subresources as well.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back calls finish and then still passes the key to super, unlike the other dialogs,
        // which consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
