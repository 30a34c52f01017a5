/*
 * Shows a web page inside the app with a caption in its action bar. Callers use
 * startWebViewActivity, which packs the title and address into intent extras that onCreate reads
 * back.
 */
package com.renvatra.freeride.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvatra.freeride.R;

/**
 * Shows the page of extra weburl under the title of extra title.
 */
public class WebViewActivity extends MyActivity {

    /**
     * The extra keys title and weburl must stay in step with the reads in onCreate, or the screen
     * opens with an empty caption or no page.
     */
    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.actionBarTitle)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // Setting a plain WebViewClient keeps pages the user navigates to inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("weburl"));
        findViewById(R.id.actionBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
