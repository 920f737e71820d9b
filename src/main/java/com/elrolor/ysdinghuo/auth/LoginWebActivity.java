/*
 * Shows the web app's sign-in address in the full-screen web page.
 */
package com.elrolor.ysdinghuo.auth;

import android.os.Bundle;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;

/**
 * The web app's sign-in page.
 */
public class LoginWebActivity extends WebNoTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which loads whatever url extra it finds.
        getIntent().putExtra("url", UrlConstants.WebURLLogin);
        super.onCreate(savedInstanceState);
    }
}
