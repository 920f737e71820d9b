package com.elrolor.ysdhlibrary.oauth;

import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.yunshllibrary.storage.ShareDataManager;
import com.google.gson.Gson;

/**
 * The signed-in user, as sign-in stored it under user_info.
 */
public class OAuthService {

    /**
     * @return the signed-in user, or null when there is none
     */
    public UserInfoBean getUserInfo() {
        return new Gson().fromJson(ShareDataManager.getInstance().getPara("user_info"), UserInfoBean.class);
    }
}
