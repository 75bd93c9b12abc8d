package com.branenia.sdk.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in the Context's SharedPreferences, so the cookies (session cookies included)
 * are there again for a new store made on the same Context, e.g. after the app restarts. Lookups
 * are answered by an in-memory store; every change rewrites the saved list.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFERENCES_NAME = "com.branenia.sdk.http.PersistentCookieStore";
    private static final String COOKIES_KEY = "cookies";

    private final SharedPreferences preferences;
    private final CookieStore store = new CookieManager().getCookieStore();
    /**
     * The saved form of each live cookie, keyed by the cookie (name, domain and path).
     */
    private final Map<HttpCookie, SavedCookie> savedCookies = new LinkedHashMap<HttpCookie, SavedCookie>();
    private final Gson gson = new Gson();

    /**
     * One cookie as saved. expiresAt is an absolute time in milliseconds, or -1 for a cookie that
     * lasts as long as the session.
     */
    private static class SavedCookie {
        String uri;
        String name;
        String value;
        String domain;
        String path;
        long expiresAt;
        boolean secure;
        boolean httpOnly;
        int version;
    }

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        List<SavedCookie> saved = gson.fromJson(preferences.getString(COOKIES_KEY, "[]"),
                new TypeToken<List<SavedCookie>>() {}.getType());
        long now = System.currentTimeMillis();
        for (SavedCookie savedCookie : saved) {
            HttpCookie cookie = new HttpCookie(savedCookie.name, savedCookie.value);
            cookie.setDomain(savedCookie.domain);
            cookie.setPath(savedCookie.path);
            cookie.setSecure(savedCookie.secure);
            cookie.setHttpOnly(savedCookie.httpOnly);
            cookie.setVersion(savedCookie.version);
            if (savedCookie.expiresAt >= 0) {
                long maxAge = (savedCookie.expiresAt - now) / 1000;
                if (maxAge <= 0) {
                    continue;
                }
                cookie.setMaxAge(maxAge);
            }
            store.add(savedCookie.uri == null ? null : URI.create(savedCookie.uri), cookie);
            savedCookies.put(cookie, savedCookie);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        savedCookies.remove(cookie);
        // A max age of 0 deletes the cookie, as the in-memory store does.
        if (cookie.getMaxAge() != 0) {
            SavedCookie savedCookie = new SavedCookie();
            savedCookie.uri = uri == null ? null : uri.toString();
            savedCookie.name = cookie.getName();
            savedCookie.value = cookie.getValue();
            savedCookie.domain = cookie.getDomain();
            savedCookie.path = cookie.getPath();
            savedCookie.expiresAt = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
            savedCookie.secure = cookie.getSecure();
            savedCookie.httpOnly = cookie.isHttpOnly();
            savedCookie.version = cookie.getVersion();
            savedCookies.put(cookie, savedCookie);
        }
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = store.remove(uri, cookie);
        savedCookies.remove(cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = store.removeAll();
        savedCookies.clear();
        save();
        return removed;
    }

    /**
     * Rewrites the saved list, leaving out cookies that have expired meanwhile.
     */
    private void save() {
        List<SavedCookie> saved = new ArrayList<SavedCookie>();
        for (Map.Entry<HttpCookie, SavedCookie> entry : savedCookies.entrySet()) {
            if (!entry.getKey().hasExpired()) {
                saved.add(entry.getValue());
            }
        }
        preferences.edit().putString(COOKIES_KEY, gson.toJson(saved)).apply();
    }
}
