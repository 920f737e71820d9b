/*
 * Clickable span that, when tapped, opens a fixed document page in WebActivity, launched from the
 * StartActivity it holds, and draws its text without an underline.
 */
package com.elrolor.ysdinghuo;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elrolor.ysdinghuo.home.WebActivity;

class JiajiashunPrivacySpan extends ClickableSpan {
    final StartActivity activity;

    JiajiashunPrivacySpan(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(activity,"https://www.vendor.example/doc/brand_a_yinsi.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the paint keeps its current color and not the link color. The
        // white bgColor replaces any highlight behind the link.
        ds.setUnderlineText(false);
        ds.bgColor = ContextCompat.getColor(activity, R.color.white);
    }
}
