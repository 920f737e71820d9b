package com.elrolor.yunshllibrary.utils;

import android.util.Log;

import com.elrolor.yunshllibrary.storage.LogManager;

/**
 * Logs to android.util.Log and to the app's log file.
 */
public class LogUtils {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        LogManager.write("W/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogManager.write("E/" + tag + ": " + msg);
    }
}
