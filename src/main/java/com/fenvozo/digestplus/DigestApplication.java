package com.fenvozo.digestplus;

import android.app.Application;

import com.branenia.sdk.APObject;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.DBStoreType;
import com.branenia.sdk.cache.greendao.CacheManager;
import com.fenvozo.digestplus.libs.BraneNiaSettings;

/**
 * The application: points the SDK at the server and opens the local cache before any screen
 * starts.
 */
public class DigestApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// e.g. "http://app-server.example" + "/api/v7"
		String appUrl = BraneNiaSettings.getServer(this) + BraneNiaSettings.getExtension(this);
		// The app signs no one in; the SDK still needs its auth addresses.
		APSDKSetup.setup(this, appUrl, appUrl + "/login", appUrl + "/logout", null, "username", "password");

		// APSDKSetup and APObject each hold their own reference to the cache manager.
		CacheManager cacheManager = CacheManager.getInstance();
		cacheManager.setContext(this);
		APSDKSetup.setCacheManager(cacheManager);
		APObject.setCacheManager(cacheManager);

		APSDKSetup.setDBStoreType(DBStoreType.SQLITE3);
		APSDKSetup.setupOrm(this);
	}
}
