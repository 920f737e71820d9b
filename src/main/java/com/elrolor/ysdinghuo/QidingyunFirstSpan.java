/*
 * Clickable span that opens a fixed web page in WebActivity through the StartActivity it holds,
 * styled as plain text on white.
 */
package com.elrolor.ysdinghuo;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elrolor.ysdinghuo.home.WebActivity;

class QidingyunFirstSpan extends ClickableSpan {
    final StartActivity activity;

    QidingyunFirstSpan(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(activity,"https://www.vendor.example/doc/brand_d.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Leaving out super.updateDrawState keeps the surrounding text color. The link is marked
        // only by a white background and has no underline.
        ds.setUnderlineText(false);
        ds.bgColor = ContextCompat.getColor(activity, R.color.white);
    }
}
