/*
 * Shows a page in a WebView that fills the whole activity, taking the address from the "path"
 * extra and switching zoom on or off from the "zoom" extra.
 */
package com.caldedex.fremdsprachen.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Zeigt die Datei oder URL aus dem Extra "path", zoombar wenn das Extra "zoom" true ist.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    private WebView MyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyWebView = new WebView(this);
        setContentView(MyWebView);

        // A missing "zoom" extra counts as false, so both zoom settings are then off.
        boolean Zoom = getIntent().getBooleanExtra("zoom", false);
        MyWebView.getSettings().setBuiltInZoomControls(Zoom);
        MyWebView.getSettings().setSupportZoom(Zoom);
        MyWebView.getSettings().setAllowFileAccess(true);

        String Path = getIntent().getStringExtra("path");
        if (Path != null) {
            MyWebView.loadUrl(Path.startsWith("/") ? "file://" + Path : Path);
        }
    }
}
