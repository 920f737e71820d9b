package com.elrolor.yunshllibrary.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folder under its files folder.
 */
public class StorageManager {

    static File filePath;

    public static void initFilePath(Context context, String name) {
        filePath = new File(context.getFilesDir(), name);
        filePath.mkdirs();
    }
}
