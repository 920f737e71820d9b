package com.elrolor.yunshllibrary.storage;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's log file, in the storage folder that StorageManager set up.
 */
public class LogManager {

    private static File logFile;

    public static void init(Context context) {
        logFile = new File(StorageManager.filePath, "log.txt");
    }

    /**
     * Adds a line to the log file; does nothing before init().
     */
    public static void write(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line + "\n");
        } catch (IOException ignored) {
        }
    }
}
