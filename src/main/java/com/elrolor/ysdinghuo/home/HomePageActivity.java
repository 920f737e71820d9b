package com.elrolor.ysdinghuo.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.ysdinghuo.R;
import com.google.gson.Gson;

/**
 * The native home page of the signed-in user, handed in as JSON under the extra data.
 */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        UserInfoBean user = new Gson().fromJson(getIntent().getStringExtra("data"), UserInfoBean.class);
        TextView tv_company = findViewById(R.id.tv_company);
        tv_company.setText("" + user.getCompany_id_());
    }
}
