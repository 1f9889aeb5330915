/*
 * Displays a web page inside the app, under a toolbar whose header names the page. The caller
 * supplies "title" and "url" extras. The title is matched case-insensitively against four string
 * resources: licenses, privacy policy, terms of service, and return/refund/cancellation terms.
 * Only on a match is the header set and the URL loaded. A WebViewClient shows a progress view
 * while each page loads.
 */
package com.alvalix.shaadiswipe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvalix.shaadiswipe.custom.CustomTextView;

public class WebViewActivity extends AppCompatActivity {

    Toolbar mToolbar;
    CustomTextView tv_header;

    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_webView);
        tv_header = (CustomTextView) findViewById(R.id.tv_header);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mWebview = (WebView) findViewById(R.id.webView);

        // JavaScript is switched on before any URL is loaded, so the first page already runs with
        // it.
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Every branch tests the same title extra and loads the same url extra. When the title
        // matches none of the four resources, the header keeps its layout text and nothing is
        // loaded.
        if (getIntent().getStringExtra("title").equalsIgnoreCase(getString(R.string.txt_licenses))) {
            tv_header.setText(getString(R.string.txt_licenses));
            mWebview.loadUrl(getIntent().getStringExtra("url"));
        } else if (getIntent().getStringExtra("title").equalsIgnoreCase(getString(R.string.txt_privacy_policy))) {
            tv_header.setText(getString(R.string.txt_privacy_policy));
            mWebview.loadUrl(getIntent().getStringExtra("url"));
        } else if (getIntent().getStringExtra("title").equalsIgnoreCase(getString(R.string.txt_terms_of_service))) {
            tv_header.setText(getString(R.string.txt_terms_of_service));
            mWebview.loadUrl(getIntent().getStringExtra("url"));
        } else if (getIntent().getStringExtra("title").equalsIgnoreCase(getString(R.string.txt_terms_of_return_refund_cancellation))) {
            tv_header.setText(getString(R.string.txt_terms_of_return_refund_cancellation));
            mWebview.loadUrl(getIntent().getStringExtra("url"));
        }

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app. The progress view turns visible at each page start and is hidden at
        // each finish; onPageCommitVisible only defers to the superclass.
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                findViewById(R.id.progress1).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(R.id.progress1).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation runs onBackPressed and then finish, and only afterwards hands the item to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
