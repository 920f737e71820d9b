/*
 * Loads the url extra in a WebView and copies each page title the WebView reports into the title
 * bar; start() builds the intent that carries the address.
 */
package com.elrolor.ysdinghuo.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolor.ysdinghuo.R;

/**
 * A web page under a title bar that shows the page's title.
 */
public class WebActivity extends AppCompatActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView tv_title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called on each title change, so the bar follows navigation between pages.
                tv_title.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
