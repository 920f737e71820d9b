/*
 * Gives out dialog builders through one eagerly created shared instance; each getBuilder call
 * returns a fresh Builder, so settings never carry over between dialogs.
 */
package com.elrolor.hdbaselibrary.common.dialog;

import android.content.Context;

/**
 * Hands out the builders of the app's dialogs.
 */
public class BaseDialogManager {

    private static final BaseDialogManager instance = new BaseDialogManager();

    public static BaseDialogManager getInstance() {
        return instance;
    }

    public YunBaseDialog.Builder getBuilder(Context context) {
        return new YunBaseDialog.Builder(context);
    }
}
