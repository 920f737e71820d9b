package com.elrolor.hdbaselibrary.common;

/**
 * The addresses of the app's server and web app.
 */
public class UrlConstants {

    /** Whether this is a development build; its devices are tagged "test" instead of "prod". */
    public static boolean isDev = false;

    /** Whether the manage side opens the H5 home page instead of the native one. */
    public static boolean isManagerH5 = false;

    /** The production server. */
    public static final String URLFormal = "https://api.client.example/";

    /** The server in use. */
    public static String URL = URLFormal;

    public static String WebURLManage = "https://m.client.example/manage/";

    public static String WebURLBuyer = "https://m.client.example/buyer/";

    public static String WebURLLogin = "https://m.client.example/login";

    /** The web app's address for the signed-in user, set by the start page. */
    public static String BASE_WEBAPP_URL;
}
