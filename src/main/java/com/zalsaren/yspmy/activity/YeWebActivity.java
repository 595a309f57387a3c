/*
 * Opens a page described by a WebInfo. start packs the WebInfo into the intent, and onCreate reads
 * it back to set the title bar, make the back button finish the screen, and load the URL in a
 * WebView.
 */
package com.zalsaren.yspmy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.model.data.WebInfo;

/**
 * Shows a web page under its title, with a back button.
 */
public class YeWebActivity extends YeBaseActivity {
    private static final String EXTRA_WEB_INFO = "extra.web_info";

    public static void start(Context context, WebInfo info) {
        Intent intent = new Intent(context, YeWebActivity.class);
        intent.putExtra(EXTRA_WEB_INFO, info);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ya_activity_web);
        // The extra is read without a null check, so the activity expects to be launched with it,
        // as start does.
        WebInfo info = (WebInfo) getIntent().getSerializableExtra(EXTRA_WEB_INFO);
        ((TextView) findViewById(R.id.tv_title)).setText(info.title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(info.url);
    }
}
