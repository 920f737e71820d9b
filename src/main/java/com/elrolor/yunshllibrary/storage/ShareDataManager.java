package com.elrolor.yunshllibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, kept in SharedPreferences. It keeps the application context that
 * save() is given, so getPara() takes none.
 */
public class ShareDataManager {

    private static final ShareDataManager instance = new ShareDataManager();

    private Context context;

    public static ShareDataManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public void save(Context context, String key, String value) {
        this.context = context.getApplicationContext();
        preferences().edit().putString(key, value).apply();
    }

    /**
     * @return the value saved under key, or "" when there is none
     */
    public String getPara(String key) {
        return preferences().getString(key, "");
    }
}
