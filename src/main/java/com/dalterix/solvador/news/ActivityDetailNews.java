/*
 * Shows one news page in a WebView, with an up arrow that closes the screen and the screen title
 * taken from the intent.
 */
package com.dalterix.solvador.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

/**
 * One news story: the page at the extra "link", titled with the extra "title".
 */
public class ActivityDetailNews extends SyncActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        WebView page = (WebView) findViewById(R.id.news_web_view);
        // With a WebViewClient set, links tapped on the page load inside this WebView rather than
        // being handed to another app.
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
