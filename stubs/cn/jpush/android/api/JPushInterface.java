/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves. It has only
 * the member the app calls: setTags keeps the device's tags in the app's SharedPreferences
 * ("jpush", key "tags") instead of sending them to the push service.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setTags(Context context, int sequence, Set<String> tags) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putStringSet("tags", tags).apply();
    }
}
