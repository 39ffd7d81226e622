/*
 * Shows a URL in a WebView under the title bar. toThere puts the url and the title into the Intent
 * extras, and initViews reads both back from the same keys.
 */
package com.talvatia.pay.saas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.pay.saas.R;

/**
 * Shows a web page (the agreements, help pages) with a title bar.
 */
public class WebActivity extends BaseActivity {

    public static void toThere(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        // A null or empty title leaves the title bar as the layout set it.
        if (!TextUtils.isEmpty(title)) {
            titleBarLayout.setTitle(title);
        }
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient makes link taps load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
