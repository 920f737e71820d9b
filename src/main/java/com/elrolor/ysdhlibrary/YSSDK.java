/*
 * Holds the SDK's application context and a map of services keyed by class; init must run first,
 * since getService reads the map it fills and initWeChat uses its context.
 */
package com.elrolor.ysdhlibrary;

import android.content.Context;

import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK: its context and its services.
 */
public class YSSDK {

    private static Context context;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context) {
        YSSDK.context = context.getApplicationContext();
        services.put(OAuthService.class, new OAuthService());
    }

    /**
     * Returns null for a class that init has not registered.
     */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }

    /**
     * Registers the app with WeChat.
     */
    public static void initWeChat(String appId) {
        WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId);
    }
}
