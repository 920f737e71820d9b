/*
 * Shows the splash image and, on a tap, opens the web sign-in page and closes itself.
 */
package com.elrolor.ysdinghuo.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolor.ysdinghuo.R;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;

/**
 * The screen after the first consent; a tap goes on to sign-in.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.iv_splash).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginWebActivity.class));
            // Finishing removes the splash from the back stack, so Back from sign-in does not
            // return here.
            finish();
        });
    }
}
