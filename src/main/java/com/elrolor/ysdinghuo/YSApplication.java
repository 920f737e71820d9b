package com.elrolor.ysdinghuo;

import android.app.Application;

/**
 * The app's Application.
 */
public class YSApplication extends Application {

    /**
     * Set by the start page on every launch.
     */
    public static boolean isFirstIn = false;
}
