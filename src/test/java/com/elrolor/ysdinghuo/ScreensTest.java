/*
 * Robolectric tests for the screens outside the start flow: the document links' spans, the two web
 * pages, the sign-in page, the splash tap and the native home page. Started activities are read
 * back from shadows and loaded addresses from the WebView shadow, so no page is fetched.
 */
package com.elrolor.ysdinghuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.home.SplashActivity;
import com.elrolor.ysdinghuo.home.WebActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the last address the screen passed to loadUrl, as the WebView shadow recorded it.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void eachBrandSpanOpensItsDocumentWithoutUnderlineOnWhite() {
        // Only created, not resumed; the spans just need a live activity to start screens from.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        // Pairs each span with the document file it must open under the shared document address;
        // the last two spans open the same file.
        Object[][] spans = {
                {new JiajiashunServiceSpan(start), "brand_a_fuwu.html"},
                {new JiajiashunPrivacySpan(start), "brand_a_yinsi.html"},
                {new XuyiheServiceSpan(start), "brand_b_fuwu.html"},
                {new XuyihePrivacySpan(start), "brand_b_yinsi.html"},
                {new SaihuangjinServiceSpan(start), "brand_c_fuwuxieyi.html"},
                {new SaihuangjinPrivacySpan(start), "brand_c_yinsizhengce.html"},
                {new QidingyunFirstSpan(start), "brand_d.html"},
                {new QidingyunSecondSpan(start), "brand_d.html"}};
        for (Object[] span : spans) {
            ((ClickableSpan) span[0]).onClick(null);
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // span's click.
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://www.vendor.example/doc/" + span[1], intent.getStringExtra("url"));

            TextPaint paint = new TextPaint();
            // Underline is preset to true so the assertion below proves updateDrawState clears it.
            paint.setUnderlineText(true);
            ((ClickableSpan) span[0]).updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
            assertEquals(Color.WHITE, paint.bgColor);
        }
    }

    @Test
    public void webPagesOpenOnTheirAddress() {
        // One intent serves both web screens, which read the same url extra.
        Intent intent = new Intent().putExtra("url", "https://m.client.example/a");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("https://m.client.example/a", loadedUrl(web));
        WebView webView = web.findViewById(R.id.web_view);
        // The title callback is fired by hand, as no real page loads.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "服务协议");
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        WebNoTitleActivity page = Robolectric.buildActivity(WebNoTitleActivity.class, intent).setup().get();
        assertEquals("https://m.client.example/a", loadedUrl(page));

        // Built with no extras, since the sign-in page supplies its own address.
        LoginWebActivity login = Robolectric.buildActivity(LoginWebActivity.class).setup().get();
        assertEquals(UrlConstants.WebURLLogin, loadedUrl(login));
    }

    @Test
    public void splashGoesOnToSignInOnATap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.iv_splash);
        assertNotNull(image.getDrawable());
        // The tap must both start sign-in and finish the splash.
        image.performClick();
        assertEquals(LoginWebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homePageShowsTheUsersCompany() {
        // company_id_ 57 must reach the view as the text 57.
        Intent intent = new Intent().putExtra("data", "{\"type_\":1,\"company_id_\":57}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        assertEquals("57", ((TextView) home.findViewById(R.id.tv_company)).getText().toString());
    }
}
