/*
 * Loads the url extra in a full-screen WebView; start() builds the intent that carries the
 * address, and subclasses may put the extra in before onCreate.
 */
package com.elrolor.ysdinghuo.webapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolor.ysdinghuo.R;

/**
 * A page of the web app alone, filling the screen.
 */
public class WebNoTitleActivity extends AppCompatActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebNoTitleActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_no_title);
        WebView webView = findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on here, unlike the titled web page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
