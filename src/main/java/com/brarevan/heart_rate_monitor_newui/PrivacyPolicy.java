package com.brarevan.heart_rate_monitor_newui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page, the one the consent form names.
 */
public class PrivacyPolicy extends Activity {
    static final String POLICY_URL = "https://privacy.example/policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(POLICY_URL);
    }
}
