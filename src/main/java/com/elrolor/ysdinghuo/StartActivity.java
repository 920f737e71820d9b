/*
 * Launch screen that, on the first run, shows a non-cancelable consent dialog with two tappable
 * agreement links. Once the user agrees with the checkbox ticked, or immediately on later runs, it
 * initializes the SDKs and then routes after a timer. The "isFirstIn" flag in the "myWelcome"
 * preferences is read in initViews into a field that start then uses, so initViews must run before
 * start. First runs wait 3 s and open SplashActivity. Later runs wait 1 s and choose login, the
 * manager web app, the native home page or the buyer web app from the stored user info.
 */
package com.elrolor.ysdinghuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.hdbaselibrary.common.dialog.BaseDialogManager;
import com.elrolor.hdbaselibrary.common.dialog.YunBaseDialog;
import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.home.SplashActivity;
import com.elrolor.ysdinghuo.home.WebActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;
import com.elrolor.yunshllibrary.storage.LogManager;
import com.elrolor.yunshllibrary.storage.ShareDataManager;
import com.elrolor.yunshllibrary.storage.StorageManager;
import com.elrolor.yunshllibrary.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 启动页：首次进入需确认隐私协议，之后按登录状态跳转
 *
 */
@ContentView(R.layout.layout_activity_start)
public class StartActivity extends AppCompatActivity {

    /**
     * Gate for the routing after the timer: when false, both timer callbacks go straight to login
     * without reading user info. It starts true.
     */
    boolean autoLoginSuccess = true;

    /**
     * Pending timer created in start, kept so onDestroy can cancel it before it fires.
     */
    private Subscription subscription;
    ImageView iv_bg;
    ImageView iv_logo;

    /**
     * Copy of the stored "isFirstIn" preference, set in initViews. start reads it after the
     * preference has been rewritten to false, so it still tells whether this launch was the first.
     */
    private boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_start);
        // bindEvents and initData have empty bodies, so all setup happens in initViews.
        bindEvents();
        initViews();
        initData();
    }

    public void bindEvents() {

    }

    public void initData() {

    }

    public void initViews() {
        // Sets the application-wide first-in flag on every launch, whatever the stored preference
        // read below says.
        YSApplication.isFirstIn=true;

        iv_bg = findViewById(R.id.iv_bg);
        iv_logo = findViewById(R.id.iv_logo);
        iv_bg.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.startup_page_bg));
        findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);

        // Resets both stored device entries to empty strings and writes the scan_list11 value
        // before any dialog or routing.
        ShareDataManager.getInstance().save(this,"device","");
        ShareDataManager.getInstance().save(this,"deviceId", "");
        ShareDataManager.getInstance().save(this,"scan_list11","com.example.client");

        SharedPreferences preferences = getSharedPreferences("myWelcome",MODE_PRIVATE);
        // The default is true, so a fresh install or cleared app data shows the consent dialog.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (isFirstIn){

            View view= LayoutInflater.from(this).inflate(R.layout.view_dialog_customer_price_analyze1,null);
            TextView tv_content=view.findViewById(R.id.tv_content);
            CheckBox checkboxRemember=view.findViewById(R.id.checkbox_remember);
            // The spans below index this text by char: 《服务协议》 occupies 12 to 17 and 《隐私政策》 19 to
            // 24, so the end offsets 18 and 25 are exclusive. Editing the sentence shifts these
            // offsets.
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("请您仔细阅读并确认示例店《服务协议》和《隐私政策》，我们将严格按照协议，为您提供更好的服务，如您同意，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
            // Each link gets a color span and a ClickableSpan over the same range. The
            // ClickableSpan's updateDrawState skips super, so this color span supplies the visible
            // link color.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)),12,18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.start(StartActivity.this,"https://img.client.example/client_fw.htm");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.bgColor = ContextCompat.getColor(StartActivity.this, R.color.white);
                }
            },12,18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)),19,25,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.start(StartActivity.this,"https://img.client.example/client_ys1.htm");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.bgColor = ContextCompat.getColor(StartActivity.this, R.color.white);
                }
            },19,25,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());

             // The dialog is non-cancelable and ignores outside touches, so the user has to press
             // one of its two buttons.
             BaseDialogManager.getInstance().getBuilder(this)
                    .setCancleable(false)
                    .haveTitle(true).setMessageView(view).setTitle("温馨提示").setTitleColor(ContextCompat.getColor(this, R.color.normal_name_value_name)).setTitleBgColor(ContextCompat.getColor(this,R.color.white))
                    .setRightButtonText("同意").setLeftButtonText("不同意").setButtonType(YunBaseDialog.Builder.DialogType.TYPE_RIGHT_BLUE)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Any other button finishes the activity without saving consent.
                            if (which==DialogInterface.BUTTON_POSITIVE){
                                // Agreement counts only when the checkbox is ticked. Otherwise a
                                // toast is shown, start is not called, and the stored flag stays
                                // true.
                                if (checkboxRemember.isChecked()){
                                    start(preferences);
                                }else{
                                    Toast.makeText(StartActivity.this,"您未同意隐私协议",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                finish();
                            }

                        }
                    }).create().showCanceledOnTouchOutside(false);
        }else{

            // Later launches skip the dialog and go straight to initialization and routing.
            start(preferences);
        }
    }

    /**
     * Puts "test" into a set created here when UrlConstants.isDev is set, and "prod" otherwise.
     */
    public void setProdOrTest(){
        Set<String> tags=new HashSet<>();
        if (UrlConstants.isDev)
            tags.add("test");
        else
            tags.add("prod");
    }

    /**
     * Runs SDK, file-storage, log and WeChat initialization, records consent, then schedules
     * navigation. It is called from the dialog's agree branch or directly on later launches.
     */
    final void start(SharedPreferences preferences){
        boolean isProd = UrlConstants.URL.equals(UrlConstants.URLFormal);
        YSSDK.init(this);
        StorageManager.initFilePath(this,"YSDHProvider");
        LogManager.init(this);

        YSSDK.initWeChat(getString(R.string.wx_id));
        setProdOrTest();
        SharedPreferences.Editor editor=preferences.edit();
        //参数，isFirstIn ，false
        editor.putBoolean("isFirstIn", false);
        // apply writes in the background, while the isFirstIn field keeps the value read earlier,
        // so the check below still treats a first run as first.
        editor.apply();
        if (isFirstIn){
            // The timer emits once after the delay on an io-scheduler thread. Both the success and
            // the error callbacks run from there.
            subscription = Observable.timer(3000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            startActivity(new Intent(StartActivity.this,SplashActivity.class));
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            startActivity(new Intent(StartActivity.this,SplashActivity.class));
                            finish();
                        }
                    });
        }else{
              // Later runs wait 1000 ms. The routing is repeated in the error callback so that a
              // timer error still leads to a screen.
              subscription = Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtils.w("StartActivity", "3秒自动跳转" + autoLoginSuccess);
                            if (autoLoginSuccess) {

                                // A null result from getUserInfo sends the user to login.
                                UserInfoBean userInfoBean = YSSDK.getService(OAuthService.class).getUserInfo();
                                LogUtils.e("StartActivity", "userInfoBean" + new Gson().toJson(userInfoBean));
                                if (userInfoBean != null) {
                                    setPushTag(userInfoBean);
                                    // Any type_ other than 3 takes the WebURLManage branches,
                                    // where isManagerH5 picks the web home page over the native
                                    // HomePageActivity. type_ 3 takes WebURLBuyer. Each branch
                                    // overwrites the static BASE_WEBAPP_URL before starting the
                                    // next screen.
                                    if(userInfoBean.getType_() != 3){
                                        if(UrlConstants.isManagerH5){
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this,UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        }else {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            // HomePageActivity receives the stored "user_info"
                                            // value as its "data" extra.
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        LogUtils.e("StartActivity","BASE_WEBAPP_URL "+UrlConstants.WebURLBuyer);
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this,UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else {
                                    goLogin();
                                }

                            } else {
                                goLogin();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Same routing as the success callback, without the user-info JSON
                            // log.
                            LogUtils.w("StartActivity", "3秒自动跳转" + autoLoginSuccess);
                            if (autoLoginSuccess) {
                                UserInfoBean userInfoBean = YSSDK.getService(OAuthService.class).getUserInfo();
                                if (userInfoBean != null) {
                                    setPushTag(userInfoBean);
                                    if(userInfoBean.getType_() != 3){
                                        if (UrlConstants.isManagerH5) {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        } else {

                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this,UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else {
                                    goLogin();
                                }

                            } else {
                                goLogin();
                            }
                        }
                    });
        }

    }

    /**
     * Opens LoginWebActivity and finishes this screen, so back navigation does not return to it.
     */
    final void goLogin(){
        //跳转登录
        startActivity(new Intent(this,LoginWebActivity.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending timer stops it from starting another screen after this activity
        // is destroyed.
        if (subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * Tags this device for push with the environment and the user's company id as a string. For
     * example, company id 42 outside dev gives the set {"prod", "42"}. The 0 passed to setTags is
     * the request sequence number.
     */
    public void setPushTag(UserInfoBean user) {
        if (user != null) {
            Set<String> tagSet=new HashSet<>();
            if (UrlConstants.isDev)
                tagSet.add("test");
            else
                tagSet.add("prod");
            tagSet.add("" + user.getCompany_id_());
            JPushInterface.setTags(this,0,tagSet);
        }

    }

    /**
     * @return TransactionId
     */
    private String buildTransaction(final String type) {
        // Appends the current epoch milliseconds to type, or returns the milliseconds alone when
        // type is null.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
