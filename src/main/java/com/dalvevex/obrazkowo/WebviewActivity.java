/*
 * Reads the siteUrl and title extras and finishes at once when the URL is null or empty. Otherwise
 * it sets the action bar title and configures a WebView for zoomable, JavaScript-enabled pages
 * fitted to the screen width. It then loads the URL and adds a banner view from the MultiHandler
 * ad loader to the adPlace layout. The up button closes the screen.
 */
package com.dalvevex.obrazkowo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import ads.AdPlacement;
import ads.MultiHandler;
import logging.Logger;
import org.apache.commons.lang3.StringUtils;

/**
 * Shows the page given in the "siteUrl" extra, with a banner ad below it.
 */
public class WebviewActivity extends BaseActivity {

    public static final Logger logger = new Logger(WebviewActivity.class);

    /**
     * Passed to the action bar as its subtitle; while null, no subtitle is shown.
     */
    public String subtitle = null;

    /**
     * Static, so it holds the action bar of the most recently created instance.
     */
    public static ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String siteUrl = getIntent().getStringExtra("siteUrl");
        final String title = getIntent().getStringExtra("title");
        // isEmpty is true for both null and the empty string.
        if (StringUtils.isEmpty(siteUrl)) {
            logger.warn("WebviewActivity started without a siteUrl. Finishing activity.");
            finish();
            return;
        }

        ActionBar helper = getSupportActionBar();
        if (helper != null) {
            actionBar = helper;
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }

        setContentView(R.layout.web_view_activity);
        final WebView webView = findViewById(R.id.adWebView);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays pages out at their declared width and starts them
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Scrollbars are drawn over the content and stay visible instead of fading out.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ObrazkowoWebChromeClient(this, 1));
        webView.loadUrl(siteUrl);

        LinearLayout adPlace = findViewById(R.id.adPlace);
        MultiHandler adLoader = MultiHandler.getInstance(this);
        View adView = adLoader.createAdView(AdPlacement.WEBVIEW_BANER_0, this);
        adPlace.addView(adView);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
