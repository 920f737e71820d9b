package com.elrolor.hdbaselibrary.userinfo.bean;

/**
 * The signed-in user, as stored JSON.
 */
public class UserInfoBean {

    private int type_;
    private int company_id_;

    public int getType_() {
        return type_;
    }

    public int getCompany_id_() {
        return company_id_;
    }
}
