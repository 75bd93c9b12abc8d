/*
 * These tests check what APSDKSetup.setup writes into Config and RemoteRailsConfig, that cookies
 * kept through the default CookieHandler are stored in the Context's preferences, and how Config
 * re-bases its URLs when the base URL changes. Config is a singleton shared by every test in the
 * run. tearDown clears its static instance by reflection, so the base URLs set here do not reach
 * other tests.
 */
package com.branenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.sdk.config.Config;
import com.branenia.sdk.http.PersistentCookieStore;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SdkSetupTest {

    @Test
    public void setupFillsConfigKeepsCookiesRebasesUrlsAndNeedsCacheManagerForOrm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login and logout URLs are given as relative paths, and getAuthUrl returns them
        // unchanged until a base URL is set.
        APSDKSetup.setup(app, "http://app-server.example/api/v7", "/api/v7/login", "/api/v7/logout",
                RemoteJobsTest.User.class, "email", "secret");
        Config config = Config.getInstance();
        assertEquals("http://app-server.example/api/v7", RemoteRailsConfig.getInstance().getUrl());
        assertEquals("/api/v7/login", config.getAuthUrl().toString());
        assertEquals(RemoteJobsTest.User.class, config.getAuthenticatableObjectClazz());
        assertEquals("email", config.getAuthUsernameField());
        assertEquals("secret", config.getAuthPasswordField());

        // Cookies go to the Context's preferences: a new store on the same Context has them.
        ((CookieManager) CookieHandler.getDefault()).getCookieStore()
                .add(URI.create("http://app-server.example/"), new HttpCookie("_session", "abc"));
        // For this cast and lookup to succeed, setup must have installed a CookieManager whose
        // store writes to the same Context. get(0) expects this cookie to be the first one stored.
        assertEquals("abc", new PersistentCookieStore(app).getCookies().get(0).getValue());

        // Re-basing touches four places: the app, login and logout URLs in Config, and the URL in
        // RemoteRailsConfig. Each keeps its path under the new base; for example, /api/v7/login
        // becomes the proxy base followed by /api/v7/login.
        APSDKSetup.setBaseUrl("http://127.0.0.1:8080/proxy");
        assertEquals("http://127.0.0.1:8080/proxy/api/v7", config.getAppUrl().toString());
        assertEquals("http://127.0.0.1:8080/proxy/api/v7/login", config.getAuthUrl().toString());
        assertEquals("http://127.0.0.1:8080/proxy/api/v7/logout", config.getDeauthUrl().toString());
        assertEquals("http://127.0.0.1:8080/proxy/api/v7", RemoteRailsConfig.getInstance().getUrl());

        // With no cache manager, both ORM calls refuse with IllegalStateException, whether
        // enabling or disabling.
        APSDKSetup.setCacheManager(null);
        assertThrows(IllegalStateException.class, () -> APSDKSetup.setupOrm(app));
        assertThrows(IllegalStateException.class, APSDKSetup::disableOrm);
    }

    @Test
    public void rebasingJoinsWithOneSlashAndKeepsThePathBelowTheOldBaseAndTheQuery() {
        Config config = Config.getInstance();
        config.setBaseUrl("http://app-server.example");
        // A relative app URL is joined onto the base already set.
        config.setAppUrl("/api/v7");
        // The query string is kept through each re-base below.
        config.setSubscribeUrl("/api/v7/subscribe?list=digest");
        assertEquals("http://app-server.example/api/v7", config.getAppUrl().toString());

        // Two re-bases in a row: the second replaces the first base rather than stacking on it.
        // /api/v7 ends up directly under the 8081 proxy, with nothing left of the 8080 one.
        config.setBaseUrl("http://127.0.0.1:8080/proxy");
        config.setBaseUrl("http://127.0.0.1:8081/proxy");
        assertEquals("http://127.0.0.1:8081/proxy/api/v7", config.getAppUrl().toString());
        assertEquals("http://127.0.0.1:8081/proxy/api/v7/subscribe?list=digest", config.getSubscribeUrl().toString());
    }

    /** Config has no reset; drop the instance so later tests start without this base URL. */
    @After
    public void tearDown() throws Exception {
        // The static field named "config" is cleared. setAccessible lets the write through
        // whatever access modifier the field has.
        Field instance = Config.class.getDeclaredField("config");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
