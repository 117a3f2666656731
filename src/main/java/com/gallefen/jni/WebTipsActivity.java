package com.gallefen.jni;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows one page of the app's assets, named by the extra "page". */
public class WebTipsActivity extends Activity {

    public static final String EXTRA_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra(EXTRA_PAGE));
    }
}
