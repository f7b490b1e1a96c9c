/*
 * Keeps navigation in the WebView: each requested URL is loaded into the same view, and returning
 * true marks it handled.
 */
package com.myapp.sdkproxy.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient{final PrivacyActivity activity;PrivacyWebViewClient(PrivacyActivity activity){this.activity=activity;}@Override public boolean shouldOverrideUrlLoading(WebView view,String url){view.loadUrl(url);return true;}}
