/*
 * Robolectric tests for the start page the launcher opens. A first launch shows a consent dialog:
 * agreeing with the box ticked saves the consent flag, sets up the SDK and storage folder and
 * opens the splash after three seconds; agreeing without the tick only warns; disagreeing closes
 * the page. Later launches skip the dialog and route by the stored user after one second. Delays
 * run on a virtual clock the tests move forward by hand.
 */
package com.elrolor.ysdinghuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.home.SplashActivity;
import com.elrolor.ysdinghuo.home.WebActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;
import com.elrolor.yunshllibrary.storage.ShareDataManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Replaces RxJava's IO scheduler through the hook below, so delayed jumps fire only when
     * advanceTimeBy reaches them.
     */
    private final TestScheduler timer = new TestScheduler();
    private Application app;

    @Before
    public void setUp() {
        // Installed before each launch so the start page's timers are scheduled on the virtual
        // clock.
        RxJavaHooks.setOnIOScheduler(s -> timer);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Both are static and would leak into later tests: the scheduler hook, and the H5 flag
        // that one test turns on.
        RxJavaHooks.reset();
        UrlConstants.isManagerH5 = false;
    }

    /** Starts the start page as the launcher does, through the manifest's launcher entry. */
    private ActivityController<StartActivity> launch() {
        // Going through the launch intent also checks that the manifest's launcher entry is the
        // start page.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup();
    }

    /**
     * Preferences holding the consent flag isFirstIn, which stays absent until an agreement is
     * saved.
     */
    private SharedPreferences welcome() {
        return app.getSharedPreferences("myWelcome", Context.MODE_PRIVATE);
    }

    private Intent nextScreenAfter(StartActivity activity, long millis) {
        // Time adds up across calls on the same clock, so 2999 then 1 ms reaches a 3000 ms delay;
        // the result is null when no screen started.
        timer.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsStartImageAndSavesDeviceValues() {
        StartActivity activity = launch().get();

        // The background must come from the startup_page_bg mipmap; the logo just needs some
        // drawable.
        ImageView bg = activity.findViewById(R.id.iv_bg);
        assertEquals(R.mipmap.startup_page_bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable());
        ShareDataManager data = ShareDataManager.getInstance();
        // Launch must have stored empty device values and the package name under scan_list11.
        assertEquals("", data.getPara("device"));
        assertEquals("", data.getPara("deviceId"));
        assertEquals("com.example.client", data.getPara("scan_list11"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, for the dialog's layout
    public void firstLaunchShowsConsentThatOnlyItsButtonsClose() {
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView text = dialog.findViewById(R.id.tv_content);
        Spanned content = (Spanned) text.getText();
        int primary = ContextCompat.getColor(app, R.color.colorPrimary);
        // Each title, brackets included, must carry the primary color over exactly its own
        // characters.
        for (String title : new String[]{"《服务协议》", "《隐私政策》"}) {
            int at = content.toString().indexOf(title);
            ForegroundColorSpan[] colors = content.getSpans(at, at + title.length(), ForegroundColorSpan.class);
            assertEquals(primary, colors[0].getForegroundColor());
            assertEquals(at, content.getSpanStart(colors[0]));
            assertEquals(at + title.length(), content.getSpanEnd(colors[0]));
        }
        // the whole text and the checkbox are laid out in the dialog
        assertEquals(text.getLayout().getHeight(), text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        // A nonzero height shows the checkbox fits below the text.
        assertTrue(dialog.findViewById(R.id.checkbox_remember).getHeight() > 0);
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.tv_left)).getText().toString());
        TextView agree = dialog.findViewById(R.id.tv_right);
        assertEquals("同意", agree.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.blue), agree.getCurrentTextColor());

        // Neither Back nor an outside touch may close the dialog; only its buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void consentLinksOpenTheirDocuments() {
        StartActivity activity = launch().get();
        TextView tv = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned content = (Spanned) tv.getText();

        // Each consent link's title and the document address its span must open.
        String[][] links = {{"《服务协议》", "https://img.client.example/client_fw.htm"},
                {"《隐私政策》", "https://img.client.example/client_ys1.htm"}};
        for (String[] link : links) {
            // One past the title's start puts the query strictly inside the title, not on a
            // boundary it may share with neighbouring text.
            int at = content.toString().indexOf(link[0]) + 1;
            content.getSpans(at, at, ClickableSpan.class)[0].onClick(tv);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(link[1], intent.getStringExtra("url"));
        }
    }

    @Test
    public void agreeingWithTheBoxTickedSetsUpAndOpensSplashAfterThreeSeconds() {
        StartActivity activity = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox_remember)).setChecked(true);
        dialog.findViewById(R.id.tv_right).performClick();

        assertFalse(dialog.isShowing());
        // Agreement stores isFirstIn as false, registers the OAuth service and creates the
        // YSDHProvider storage folder.
        assertFalse(welcome().getBoolean("isFirstIn", true));
        assertNotNull(YSSDK.getService(OAuthService.class));
        assertTrue(new File(app.getFilesDir(), "YSDHProvider").isDirectory());
        // Nothing at 2999 ms and the splash at 3000 ms pins the delay at exactly three seconds.
        assertNull(nextScreenAfter(activity, 2999));
        assertEquals(SplashActivity.class.getName(), nextScreenAfter(activity, 1).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingWithoutTheTickOnlyWarns() {
        StartActivity activity = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

        // Without the tick only a toast appears; no flag is saved, no screen opens even after five
        // seconds and the page stays open.
        assertEquals("您未同意隐私协议", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome().contains("isFirstIn"));
        assertNull(nextScreenAfter(activity, 5000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeingClosesTheStartPage() {
        StartActivity activity = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();

        // Disagreeing finishes the page without saving the flag or scheduling any screen.
        assertTrue(activity.isFinishing());
        assertFalse(welcome().contains("isFirstIn"));
        assertNull(nextScreenAfter(activity, 5000));
    }

    /** Launches with consent saved and the given stored user, and returns the screen opened 1 s later. */
    private Intent routeAfterConsent(String userJson) {
        // commit writes synchronously, so the flag is in place before launch reads it; saving the
        // user also gives ShareDataManager its context.
        welcome().edit().putBoolean("isFirstIn", false).commit();
        ShareDataManager.getInstance().save(app, "user_info", userJson);
        StartActivity activity = launch().get();
        // With consent saved no dialog appears; the route fires at exactly 1000 ms and the start
        // page finishes.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextScreenAfter(activity, 999));
        Intent next = nextScreenAfter(activity, 1);
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void laterLaunchesRouteBySignedInUser() throws Exception {
        // An empty stored user routes to sign-in and leaves the logged line in the storage
        // folder's log file.
        assertEquals(LoginWebActivity.class.getName(), routeAfterConsent("").getComponent().getClassName());
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "YSDHProvider/log.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("StartActivity: 3秒自动跳转true"));

        // type_ 3 routes to the buyer web app and records its address as the base web app address.
        Intent buyer = routeAfterConsent("{\"type_\":3,\"company_id_\":8}");
        assertEquals(WebNoTitleActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals(UrlConstants.WebURLBuyer, buyer.getStringExtra("url"));
        assertEquals(UrlConstants.WebURLBuyer, UrlConstants.BASE_WEBAPP_URL);

        // type_ 1 with the H5 flag off opens the native home page with the raw JSON, sets the
        // manage address as base, and tags the device prod plus its company id, 57.
        String manager = "{\"type_\":1,\"company_id_\":57}";
        Intent home = routeAfterConsent(manager);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(manager, home.getStringExtra("data"));
        assertEquals(UrlConstants.WebURLManage, UrlConstants.BASE_WEBAPP_URL);
        assertEquals(Set.of("prod", "57"), app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getStringSet("tags", null));

        // With the H5 flag on, the same user opens the manage web app's home page instead, and
        // that page becomes the base address.
        UrlConstants.isManagerH5 = true;
        Intent h5 = routeAfterConsent(manager);
        assertEquals(WebNoTitleActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(UrlConstants.WebURLManage + "home", h5.getStringExtra("url"));
        assertEquals(UrlConstants.WebURLManage + "home", UrlConstants.BASE_WEBAPP_URL);
    }

    @Test
    public void leavingBeforeTheTimerOpensNothing() {
        welcome().edit().putBoolean("isFirstIn", false).commit();
        ActivityController<StartActivity> controller = launch();
        // Destroying the page before the one-second delay must cancel the jump, so nothing starts
        // even five seconds later.
        controller.pause().stop().destroy();
        assertNull(nextScreenAfter(controller.get(), 5000));
    }
}
