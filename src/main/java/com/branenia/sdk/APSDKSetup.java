package com.branenia.sdk;

import android.content.Context;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.sdk.cache.DBStoreType;
import com.branenia.sdk.cache.ICacheManager;
import com.branenia.sdk.config.Config;
import com.branenia.sdk.http.PersistentCookieStore;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Class to handle setup of the SDK. This is a static class.
 */
public final class APSDKSetup {
    /**
     * APObject checks this flag before logging how many objects a cache lookup returned.
     */
    public static boolean DEBUG_MODE = false;
    public static boolean TEST_MODE = false;
    /**
     * Independent of the cache manager held by APObject; each must be set through its own setter.
     */
    public static ICacheManager cacheManager;
    /**
     * setupOrm reads this value, so setDBStoreType must be called before setupOrm to take effect.
     */
    private static DBStoreType dbStoreType = DBStoreType.SQLITE3;

    /**
     * Setup the SDK by specifying the URL of your App, and the authentication URL
     *
     * @param context The current context
     * @param appUrl  The URL of your App's REST API
     * @param authUrl The URL authentication calls will be fetched from
     * @param deauthUrl The URL deauthentication calls will be fetched from
     * @param authenticatableObjectClass Specify the RemoteObject class that will
     *                                   handle authentication for you.
     * @param authUsernameField The JSON key with a value that will be asserted as
     *                          the username
     * @param authPasswordField The JSON key with a value that will be asserted as
     *                          the password
     */
    public static void setup(Context context, String appUrl, String authUrl, String deauthUrl,
                             Class<? extends APObject> authenticatableObjectClass, String authUsernameField, String authPasswordField) {
        // Config is filled first, then a new CookieManager replaces the process-wide default
        // CookieHandler. Cookies are stored through PersistentCookieStore, and ACCEPT_ALL keeps
        // cookies from every host. Each call installs a new handler.
        setup(appUrl, authUrl, deauthUrl, authenticatableObjectClass, authUsernameField, authPasswordField);
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(context),
                CookiePolicy.ACCEPT_ALL));
    }

    /**
     * In order to persist cookies across sessions, call the other setup function and pass in a
     * context.
     *
     * @param appUrl  The URL of your App's REST API
     * @param authUrl The URL authentication calls will be fetched from
     * @param deauthUrl Deauthenticated URL
     * @param authenticatableObjectClass Specify the RemoteObject class that will
     *                                   handle authentication for you.
     * @param authUsernameField The JSON key with a value that will be asserted as
     *                          the username
     * @param authPasswordField The JSON key with a value that will be asserted as
     *                          the password
     */
    public static void setup(String appUrl, String authUrl, String deauthUrl,
                             Class<? extends APObject> authenticatableObjectClass, String authUsernameField, String authPasswordField) {
        // Only writes values into the Config singleton; nothing is sent over the network here.
        Config.getInstance().setAppUrl(appUrl);
        Config.getInstance().setAuthenticatableObjectClazz(authenticatableObjectClass);
        Config.getInstance().setAuthUrl(authUrl);
        Config.getInstance().setDeauthUrl(deauthUrl);
        Config.getInstance().setAuthUsernameField(authUsernameField);
        Config.getInstance().setAuthPasswordField(authPasswordField);
    }

    public static void setBaseUrl(String baseUrl) {
        Config.getInstance().setBaseUrl(baseUrl);
    }

    public static ICacheManager getCacheManager() {
        return cacheManager;
    }

    public static void setCacheManager(ICacheManager _cacheManager) {
        cacheManager = _cacheManager;
    }

    /**
     * Clean up services being utilized by the SDK.
     */
    public static void shutdownServices() {
        RemoteRailsConfig.getInstance().shutdownServices();
    }

    public static void setDBStoreType(DBStoreType type) {
        dbStoreType = type;
    }

    public static DBStoreType getDBStoreType() {
        return dbStoreType;
    }

    /**
     * Throws IllegalStateException unless setCacheManager was called first.
     */
    public static void setupOrm(Context context) {
        if (cacheManager == null) {
            throw new IllegalStateException("The cache manager must be set first.");
        }
        cacheManager.setupOrm(dbStoreType);
    }

    /**
     * Same precondition as setupOrm: the cache manager must already be set.
     */
    public static void disableOrm() {
        if (cacheManager == null) {
            throw new IllegalStateException("The cache manager must be set first.");
        }
        cacheManager.disableOrm();
    }
}
